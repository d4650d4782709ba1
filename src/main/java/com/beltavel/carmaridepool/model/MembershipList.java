package com.beltavel.carmaridepool.model;

import com.beltavel.carmaridepool.persist.Model;

import java.util.List;

/**
 * The car share membership ids of the logged-in member, cached as a single record.
 */
public class MembershipList implements Model {
    private List<Long> membershipList;

    public List<Long> getMembershipList() {
        return membershipList;
    }

    public void setMembershipList(List<Long> membershipList) {
        this.membershipList = membershipList;
    }

    @Override
    public String getId() {
        return "<SINGLETON_INSTANCE>";
    }
}
