package com.beltavel.carmaridepool.model;

/**
 * Body of a profile update that changes only the driver license.
 */
public class UserDriverLicenseUpdate {
    private DriverLicense driverLicense;

    public UserDriverLicenseUpdate(DriverLicense driverLicense) {
        this.driverLicense = driverLicense;
    }
}
