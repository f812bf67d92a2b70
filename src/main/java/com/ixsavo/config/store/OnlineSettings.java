package com.ixsavo.config.store;

/**
 * The online configuration that ConfigStore keeps under "online_config" once loaded.
 */
final class OnlineSettings {
}
