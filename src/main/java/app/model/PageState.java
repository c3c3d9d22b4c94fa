/*
 * Mutable holder for a page's enabled flag, message text and count, all set by the constructor and
 * changeable later through setters.
 */
package app.model;

public class PageState {
    public boolean enabled;
    public String message;
    /**
     * No range is enforced; any int, including negatives, is stored as given.
     */
    public int count;

    public PageState(boolean enabled, String message, int count) {
        this.enabled = enabled;
        this.message = message;
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMessage() {
        return message;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
