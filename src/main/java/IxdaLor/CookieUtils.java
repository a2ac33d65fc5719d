/*
 * Joins the token, or nothing when it is null, and the user id into "token=...;user_id=..." on
 * each call.
 */
package IxdaLor;

/**
 * The Cookie header of every request: carries the user's token so the server knows the user.
 */
public class CookieUtils {

    public static String getCookie() {
        String token = UserManager.getInstance().getUserToken();
        return "token=" + (token == null ? "" : token) + ";user_id=" + UserManager.getInstance().getUserId();
    }
}
