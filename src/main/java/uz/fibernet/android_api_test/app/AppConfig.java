/*
 * Exposes one public, non-final static string holding an HTTPS API base address.
 */
package uz.fibernet.android_api_test.app;

public class AppConfig {
    public static String URL_LOGIN = "https://cabinet.billing.example/api/";
}
