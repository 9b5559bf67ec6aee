package com.mibevel.global;

import com.mibevel.data.UPCreator;
import com.mibevel.data.UPMembership;
import com.mibevel.data.UPUser;
import com.mibevel.events.GetCreatorEvent;

/**
 * Holds the creator whose channel is shown and whether the member has access to it.
 */
public class CreatorManager {
    private static CreatorManager instance;

    public UPCreator selectedCreator;

    public boolean hasAccessToSelectedCreator;

    public static CreatorManager getInstance() {
        if (instance == null) {
            instance = new CreatorManager();
        }
        return instance;
    }

    /**
     * Access comes from a membership of the creator above the free level.
     */
    public void selectCreator(UPCreator creator, UPUser user) {
        selectedCreator = creator;
        hasAccessToSelectedCreator = false;
        for (UPMembership membership : user.memberships) {
            if (creator.creatorId.equals(membership.creatorId) && membership.accessLevel != null
                    && !membership.accessLevel.isEmpty() && !"free".equals(membership.accessLevel)) {
                hasAccessToSelectedCreator = true;
            }
        }
    }

    /**
     * Keeps the fresh creator data, goal included, when it is the selected creator's.
     */
    public boolean updateGoalData(GetCreatorEvent.Response creator) {
        if (selectedCreator == null || !selectedCreator.creatorId.equals(creator.creatorId)) {
            return false;
        }
        selectedCreator = creator;
        return true;
    }
}
