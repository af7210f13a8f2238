package service.entity.user;

import java.io.Serializable;

import service.entity.Base;

/**
 * Answer of login and of the current-user request: data holds the user with its tokens.
 */
public class UserInfo extends Base<UserInfo.User> {

    public static class User implements Serializable {
        public String id;
        public String userName;
        public String phoneNumber;
        public String avatar;
        /** 0 unknown, 1 male, 2 female. */
        public int sex;
        /** How the account signs in (phone, QQ, WeChat), as the server numbers it. */
        public String type;
        /** The SMS code sent along when binding a phone. */
        public String verCode;
        public String qqOpenId;
        public String weChatOpenId;
        public String unionid;
        public int totalScore;
        /** 1 when the user has signed in today. */
        public int status;
        /** Seconds read in all. */
        public long read_time;
        public int read_book_count;
        public Token.TokenObj token;
    }
}
