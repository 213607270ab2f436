/*
 * Plain enum constants with no fields; callers compare them by identity.
 */
package lib.app.core.ad;

/** The places in the app where an ad may be shown. */
public enum AdScene {
    NATIVE_NET_OPT,
    NATIVE_NET_SPEED_TEST,
    NATIVE_ANTI_RUB_NET,
    INTERACTION_NET_OPT,
    INTERACTION_EXTERNAL_RESULT
}
