package com.ixsavo.config.store;

/**
 * The report policy that ConfigStore keeps under "report_policy" once loaded.
 */
final class ReportSettings {
}
