/*
 * Pairs a purchase's JSON data with its signature, as handleActivityResult builds it after
 * verification.
 */
package com.norvilia.hdvideoplayer.inapp;

public class Purchase {

    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }
}
