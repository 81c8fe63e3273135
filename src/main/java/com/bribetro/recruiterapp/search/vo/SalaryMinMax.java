package com.bribetro.recruiterapp.search.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

/**
 * Nothing here checks that minSalary stays at or below maxSalary.
 */
@Keep
public class SalaryMinMax {

    @c_2("min")
    public Salary minSalary;
    @c_2("max")
    public Salary maxSalary;

}
