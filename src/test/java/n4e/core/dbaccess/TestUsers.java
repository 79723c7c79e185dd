package n4e.core.dbaccess;

import java.rmi.server.UID;

import n4e.core.list.List4SysUser;

/**
 * Test helper: a user of a client of its own, on the database system "core" of the settings.
 */
public class TestUsers {

    public static List4SysUser newUser(String languagecode) {
        String client = new UID().toString();
        return new List4SysUser(null, "user-" + client, "tester", "Test User", languagecode, 1, null, null, null,
                client, null, null, null, "core", null);
    }
}
