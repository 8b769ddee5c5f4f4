/*
 * Pairs each balance error with its code string, read through getCode.
 */
package app.form.filter;

public enum BalanceErrorCode {

    UN_SUFFICIENT_BALANCE("W024");

    BalanceErrorCode(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public final String code;
}
