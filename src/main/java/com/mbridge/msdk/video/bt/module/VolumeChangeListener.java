/*
 * Relays each MRAID volume change to the owning container's H5 end card view, logging the new
 * volume and any exception raised along the way.
 */
package com.mbridge.msdk.video.bt.module;

import com.mbridge.msdk.foundation.tools.LogUtils;
import com.mbridge.msdk.mbsignalcommon.mraid.Mraid;

final class VolumeChangeListener implements Mraid.VolumeChangeListener {
    final MBTempContainer container;

    VolumeChangeListener(MBTempContainer container) {
        this.container = container;
    }

    @Override
    public final void onVolumeChanged(double volume) {
        LogUtils.d(MBTempContainer.getTag(), "volume is : " + volume);

        // Any exception here, including one from a null campaign, is caught and only logged, so it
        // never reaches the MRAID caller.
        try {
            // Forward the volume change to the H5 end card of an MRAID campaign
            if (container.campaign.isMraid() && this.container.endCard != null && this.container.endCard.getH5EndCardView() != null) {
                this.container.endCard.getH5EndCardView().volumeChange(volume);
            }
        } catch (Exception e) {
            LogUtils.d(MBTempContainer.getTag(), e.getMessage());
        }

    }
}
