/*
 * Three filter constants, built with the numbers 0 to 2, which match their ordinals.
 */
package app.form.filter

enum class FormFilter(value: Int) {
    LAST10MATCHES(0),
    LAST5HOME(1),
    LAST5AWAY(2)
}
