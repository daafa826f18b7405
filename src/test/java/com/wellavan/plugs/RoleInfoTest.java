package com.wellavan.plugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RoleInfoTest {

    private final RoleInfo role = new RoleInfo();

    @Test
    public void payResetsItsOwnFieldsAndKeepsTheGuardedOnes() {
        role.SetSubUser("{\"type\":\"server\",\"serverId\":7,\"serverName\":\"s7\",\"roleId\":\"r0\"}");
        role.SetPayUser("{\"cpNo\":\"cp1\",\"amount\":6,\"count\":2,\"userRoleId\":\"u1\",\"roleId\":\"r1\"}");
        assertEquals("u1", role.roleId);
        assertEquals(2, role.count);
        assertEquals(7, role.serverId);
        assertEquals("s7", role.serverName);

        role.SetPayUser("{\"roleId\":12345}");
        assertEquals("12345", role.roleId);
        assertEquals("", role.cpNp);
        assertEquals(0, role.amount);
        assertEquals(0, role.count);
        assertEquals("", role.quantifier);
    }

    @Test
    public void submitTypesAndTheKeysThatOverrideThem() {
        role.SetSubUser("{\"type\":\"create\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3,\"time\":99}");
        assertEquals("r1", role.roleId);
        assertEquals(3, role.roleLevel);
        assertEquals(99, role.crTime);

        role.SetSubUser("{\"type\":\"upLv\",\"roleLevel\":4,\"guildName\":\"\",\"userRoleLevel\":9}");
        assertEquals(9, role.roleLevel);
        assertEquals("无", role.guildName);
        assertEquals("hero", role.roleName);

        role.SetSubUser("{\"type\":\"login\",\"userRoleName\":\"u\",\"roleName\":\"r\",\"roleId\":\"r2\",\"partyRoleName\":\"g\"}");
        assertEquals("r", role.roleName);
        assertEquals("g", role.guildName);

        role.SetSubUser("{\"type\":\"upLv\",\"roleLevel\":5,\"roleCreateTime\":1700000000000}");
        assertEquals(1700000000000L, role.crTime);
    }

    @Test
    public void invalidJsonKeepsTheOldValuesAndPrintsThem() {
        role.SetPayUser("{\"cpNo\":\"cp1\",\"roleId\":\"r1\"}");
        ShadowLog.clear();
        assertNull(role.SetPayUser("not json"));
        role.SetSubUser("{broken");
        assertEquals("cp1", role.cpNp);
        assertEquals("r1", role.roleId);
        assertTrue(ShadowLog.getLogsForTag("wellavan").stream()
                .anyMatch(log -> log.msg.startsWith("角色基本信息") && log.msg.contains("cpNp = cp1")));
    }
}
