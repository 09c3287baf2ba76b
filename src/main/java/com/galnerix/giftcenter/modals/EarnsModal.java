package com.galnerix.giftcenter.modals;

/**
 * One bonus earning of the signed-in user: the same row as the bonus feeds.
 */
public class EarnsModal extends BonusModal {
}
