/*
 * Concrete BaseResponse for replies that use only the shared fields.
 */
package app.api.response

class GenericResponse : BaseResponse() {

}
