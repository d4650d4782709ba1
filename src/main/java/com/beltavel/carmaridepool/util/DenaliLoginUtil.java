/*
 * Logs a user in through DenaliService and, on a successful response, saves the user name with the
 * returned uuid as the current user and stores the returned memberships through the shared Dao. On
 * failure it hands a converted error, the activity and a message prefix to ErrorHandler. The
 * constructor fills the three injected fields from the IOCProvider graph, so loginDenaliUser can
 * use them at once. The outcome is handled only inside the two subscribe callbacks; the caller
 * gets no result.
 */
package com.beltavel.carmaridepool.util;

import android.app.Activity;

import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.CCSLoginResponse;
import com.beltavel.carmaridepool.model.CCSUserInfo;
import com.beltavel.carmaridepool.model.MembershipList;
import com.beltavel.carmaridepool.persist.PersistException;
import com.beltavel.carmaridepool.service.CurrentUserService;
import com.beltavel.carmaridepool.service.DenaliService;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;

import javax.inject.Inject;
import javax.inject.Named;

import rx.functions.Action1;

public class DenaliLoginUtil {

	@Inject
	DenaliService denaliService;

	@Inject
	@Named("SHARED")
	Dao sharedWorm;
	
	@Inject
	CurrentUserService currentUserService;
	
	public DenaliLoginUtil() {
		// The fields are set only by this injection, so it must run before any login call uses
		// them.
		IOCProvider.getInstance().inject(this);
	}

    public void loginDenaliUser(final Activity activity, final String username, final String password) {

		denaliService.loginUser(username, password).subscribe(new Action1<CCSLoginResponse>() {

			@Override
			public void call(CCSLoginResponse response) {
				CCSUserInfo ccsUserInfo = new CCSUserInfo(username, response.getUuid());
				try {
					currentUserService.setLoggedInUser(ccsUserInfo);
				} catch (PersistException e) {
					ErrorHandler.logError("[DenaliLoginUtil] - loginDenaliUser(), error persisting user data", e);
				}
                // The two saves are independent: if storing the user fails, the error is logged
                // and the memberships are still persisted.
                MembershipList membershipList = new MembershipList();
                membershipList.setMembershipList(response.getMemberships());
                try {
                    sharedWorm.getClassDao(MembershipList.class).persistObject(membershipList);
                } catch (DaoException e) {
                    ErrorHandler.logError("[DenaliLoginUtil] - loginDenaliUser(), error persisting memberships data", e);
                }
			}

		}, new Action1<Throwable>() {

			@Override
			public void call(Throwable throwable) {
                System.out.println("### login failed");
				// Any Throwable is converted into a CarmaException so ErrorHandler always gets
				// that one type.
				CarmaException exception = ExceptionUtils.getCarmaException(throwable);
				ErrorHandler.handleError(activity, exception, "ccs_login_error_");
			}

		});

	}

}
