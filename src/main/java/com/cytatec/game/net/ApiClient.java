package com.cytatec.game.net;

/**
 * Hands out one ApiService created at class load and shared by all callers.
 */
public final class ApiClient {
    private static final ApiService service = new ApiService();

    public static ApiService getInstance() {
        return service;
    }
}
