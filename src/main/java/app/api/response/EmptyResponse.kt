/*
 * A type with no fields, so parsing into it keeps no data.
 */
package app.api.response

class EmptyResponse {

}
