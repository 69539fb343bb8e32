/*
 * Upgrade check result; both flags are strings and count as set only when equal to "1".
 */
package com.prilevio.app.model;

import java.io.Serializable;

public class ClientUpgradeR extends BaseContent implements Serializable {
  public static final String NEED_UPGRADE = "1";
  public static final String REQUIRE_MANDATORY_UPGRADE = "1";
  // 是否需要升级
  public String need_upgrade;
  // 是否强制升级
  public String require_mandatory_upgrade;
  public String version_description;

  /**
   * Only exactly "1" gives true; null, "0" or "true" give false, because the literal is the
   * receiver of equals.
   */
  public boolean needUpgrade() {
      return "1".equals(need_upgrade);
  }

  /**
   * Same test as needUpgrade, so a null field means no mandatory upgrade.
   */
  public boolean requireMandatoryUpgrade() {
    return "1".equals(require_mandatory_upgrade);
  }
}
