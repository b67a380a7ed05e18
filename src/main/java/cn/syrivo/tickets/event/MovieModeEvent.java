package cn.syrivo.tickets.event;

/**
 * Sticky event that tells MovieFragmentNew which page to show: 0 hot movies, 1 upcoming movies.
 */
public class MovieModeEvent {

    /**
     * Only 0 and 1 carry a meaning; nothing here checks the range.
     */
    private int mode;

    public MovieModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
