/*
 * Carries a referral response whose only content is a social-media block holding the referral
 * message text and its subject line.
 */
package com.mivitra.taxi.client.core.model;

import java.io.Serializable;

public class ReferResponse implements Serializable {
    public SocialMedia getSocialMedia() {
        return socialMedia;
    }

    private SocialMedia socialMedia;

    /**
     * A non-static inner class, so each SocialMedia holds a hidden reference to its ReferResponse,
     * and Java serialization writes the outer object along with it.
     */
    public class SocialMedia implements Serializable {
        String sendReferFriends;
        String sendReferFriendsSubject;

        public String getSendReferFriends() {
            return sendReferFriends;
        }

        public void setSendReferFriends(String sendReferFriends) {
            this.sendReferFriends = sendReferFriends;
        }

        public String getSendReferFriendsSubject() {
            return sendReferFriendsSubject;
        }

        public void setSendReferFriendsSubject(String sendReferFriendsSubject) {
            this.sendReferFriendsSubject = sendReferFriendsSubject;
        }
    }
}
