/*
 * Opens WormDao repositories over the injected StoreFactory: one shared by all users and one named
 * after the current user's id. The constructor fills the fields through IOCProvider, so a Worm is
 * usable once built.
 */
package com.beltavel.carmaridepool.dao.worm;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.persist.StoreFactory;
import com.beltavel.carmaridepool.service.CurrentUserService;

import javax.inject.Inject;

public class Worm {

    // ========================================================================

    @Inject
    CurrentUserService currentUserService;

    @Inject
    StoreFactory storeFactory;

    // ========================================================================

    public Worm() {
        IOCProvider.getInstance().inject(this);
    }

    // ========================================================================

    public WormDao getSharedRepository() {
        return new WormDao(storeFactory, "WORM_SHARED_REPO");
    }

    // ========================================================================

    public WormDao getUserRepository() {
        // The user id is read on each call, so a repository fetched for user 42 keeps the name
        // WORM_USER_REPO_42 even if the user changes later.
        return new WormDao(storeFactory, "WORM_USER_REPO_" + currentUserService.getUserId());
    }

    // ========================================================================

}
