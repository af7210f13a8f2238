package service.entity.user;

import java.io.Serializable;

import service.entity.Base;

/**
 * Answer of a token refresh: data holds the new tokens.
 */
public class Token extends Base<Token.TokenObj> {

    public static class TokenObj implements Serializable {
        public String accessToken;
        public String refreshToken;
    }
}
