/*
 * SudyUser with the extra interview_time text field.
 */
package com.prilevio.app.model;

public class VisitorUser extends SudyUser {
    public String interview_time;
}
