/*
 * The single style value passed to UserAgreedDialog's constructor.
 */
package mxhd;

public enum UserAgreedDialogStyle {
    NormalStyle
}
