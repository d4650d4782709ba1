/*
 * Posts a new commute for the signed-in user. The constructor injects restAdapter and
 * currentUserService. createCommute builds a commute client from that adapter and sends the
 * commute under the current user id.
 */
package com.beltavel.carmaridepool.service;

import com.beltavel.carmaridepool.carmaapi.CarmaAPI;
import com.beltavel.carmaridepool.carmaapi.CommuteAPI;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Commute;

import javax.inject.Inject;

import retrofit.RestAdapter;

import rx.Observable;

public class CommuteService {

  @Inject RestAdapter restAdapter;
  @Inject CurrentUserService currentUserService;

  public CommuteService() {
    IOCProvider.getInstance().inject(this);
  }

  public Observable<Void> createCommute(Commute commute) {
    CommuteAPI commuteAPI = CarmaAPI.createCommuteAPI(restAdapter);
    long userID = currentUserService.getUserId();
    return commuteAPI.createCommute(userID, commute);
  }

}
