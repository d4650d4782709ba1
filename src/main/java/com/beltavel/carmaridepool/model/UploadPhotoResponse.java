package com.beltavel.carmaridepool.model;

/**
 * Where the server stored the uploaded profile photo.
 */
public class UploadPhotoResponse {
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
