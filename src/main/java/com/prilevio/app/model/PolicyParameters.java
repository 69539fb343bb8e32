/*
 * Requests the policy parameters, sending a fixed bundle_name, with verify() returning false.
 */
package com.prilevio.app.model;

public class PolicyParameters extends RequestModel {
    public String bundle_name = "Sudy";

    @Override
    public String appName() {
        return "policy_parameters";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
