/*
 * Pairs the two notify states with the int codes 0 and 1.
 */
package app.form.filter;

public enum NotifyState {

    UN_NOTIFY(0),
    NOTIFY(1);

    NotifyState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int code;
}
