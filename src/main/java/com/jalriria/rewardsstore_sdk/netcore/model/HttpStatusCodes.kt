/*
 * Names a subset of HTTP status codes, each with its numeric code in value.
 */
package com.jalriria.rewardsstore_sdk.netcore.model

/**
 * value is an Int, so BiRequestQueue matches it against an error code through toString().
 */
internal enum class HttpStatusCodes (val value: Int) {
    Continue(100),

    Ok(200),
    Created(201),
    Accepted(202),
    NoContent(204),
    PartialContent(206),

    MultipleChoices(300),
    Found(302),

    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    MethodNotAllowed(405),

    InternalServerError(500),
    NotImplemented(501),

}
