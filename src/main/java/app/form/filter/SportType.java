/*
 * Pairs each sport with its int code, read through getCode.
 */
package app.form.filter;

public enum SportType {

    FOOTBALL(1), BASKETBALL(2);

    SportType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int code;
}
