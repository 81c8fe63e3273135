package com.bribetro.recruiterapp.rmj.vo;

import b.a.d.x.c_2;

import java.util.ArrayList;

/**
 * Holds the template entries. templateLists stays null until assigned, so check it before
 * iterating.
 */
public class RMJTemplate {

    @c_2("templates")
    public ArrayList<RMJTemplateList> templateLists;
}
