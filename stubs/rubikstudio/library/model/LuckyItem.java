// Stand-in for the LuckyWheelView library's item (rubikstudio.library.model): one wheel segment.
package rubikstudio.library.model;

public class LuckyItem {
    /** Text drawn near the rim of the segment. */
    public String topText;
    /** Fill colour of the segment (ARGB). */
    public int color;
}
