/*
 * name and ordinal are declared here so that every enum implementing this interface already
 * satisfies them through its own built-in members.
 */
package app.core

/**
 * Common shape of the cloud wizards' error-code enums (DeviceErrorCode, DecryptErrorCode,
 * FileErrorCode, ServerErrorCode, ValidationErrorCode). Screens dispatch on [ordinal], so the
 * first constant of every enum is the "no error" value, and [resolveName] gives the message.
 */
interface ErrorCode : NameProvider {
    val name: String
    val ordinal: Int
}
