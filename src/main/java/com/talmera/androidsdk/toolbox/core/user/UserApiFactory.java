/*
 * Creates a UserApiImpl on the first getApi or create call and returns that same object
 * afterwards. The registry passed on later calls is ignored.
 */
package com.talmera.androidsdk.toolbox.core.user;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.ApiFactory;

public class UserApiFactory implements ApiFactory{
    private UserApiImpl impl;

    @Override
    public com.talmera.androidsdk.b.a.Api create(ApiRegistry client) {
        return getApi(client);
    }

    public UserApi getApi(ApiRegistry client){
        if(impl == null){
            impl = new UserApiImpl(client);
        }
        return impl;
    }
}
