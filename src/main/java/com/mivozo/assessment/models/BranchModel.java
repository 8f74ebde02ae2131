package com.mivozo.assessment.models;

/**
 * One row of the branch picker.
 */
public class BranchModel {
    private String branchName;

    public BranchModel(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchName() {
        return branchName;
    }
}
