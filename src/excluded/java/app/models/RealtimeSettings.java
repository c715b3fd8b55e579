/*
 * Holds two staff realtime flags with equality by value. Staff presence defaults to on and staff
 * cursor defaults to off when they are not supplied.
 */
package app.models;

public final class RealtimeSettings {
    public static final RealtimeSettingsCompanion Companion = new RealtimeSettingsCompanion();
    public final boolean staffCursorEnabled;
    public final boolean staffPresenceEnabled;

    /**
     * Matches the mask constructor called with mask 0.
     */
    public RealtimeSettings() {
        this.staffPresenceEnabled = true;
        this.staffCursorEnabled = false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RealtimeSettings)) {
            return false;
        }
        RealtimeSettings realtimeSettings = (RealtimeSettings) obj;
        if (this.staffPresenceEnabled != realtimeSettings.staffPresenceEnabled) {
            return false;
        }
        return this.staffCursorEnabled == realtimeSettings.staffCursorEnabled;
    }

    @Override
    public final int hashCode() {
        // Presence is weighted by 31, so the pairs (true, false) and (false, true) hash
        // differently.
        return Boolean.hashCode(this.staffCursorEnabled) + (Boolean.hashCode(this.staffPresenceEnabled) * 31);
    }

    @Override
    public final String toString() {
        // Uses the snake_case labels staff_presence_enabled and staff_cursor_enabled.
        return "RealtimeSettings(staff_presence_enabled=" + this.staffPresenceEnabled + ", staff_cursor_enabled=" + this.staffCursorEnabled + ")";
    }

    // Each bit of the mask marks a field that was present; absent fields take their defaults.
    public RealtimeSettings(int i, boolean staffPresenceEnabled, boolean staffCursorEnabled) {
        // Example: mask 2 with staffCursorEnabled true gives presence true from the default and
        // cursor true from the argument.
        this.staffPresenceEnabled = (i & 1) == 0 ? true : staffPresenceEnabled;
        if ((i & 2) == 0) {
            this.staffCursorEnabled = false;
        } else {
            this.staffCursorEnabled = staffCursorEnabled;
        }
    }
}
