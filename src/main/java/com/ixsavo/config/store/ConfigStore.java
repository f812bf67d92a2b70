/*
 * Holds three fixed key-name strings and two settings objects that start out null.
 */
package com.ixsavo.config.store;

public final class ConfigStore {
    private final String lastConfigTimeKey = "last_config_time";
    private final String reportPolicyKey = "report_policy";
    private ReportSettings reportSettings = null;

    private final String onlineConfigKey = "online_config";
    private OnlineSettings onlineSettings = null;
}
