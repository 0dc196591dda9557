// Stand-in for the host's sign-in service user; only named by searchHot.
package com.selnolix.passport.service;

public class UserInfo {
}
