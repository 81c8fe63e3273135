package com.bribetro.csm.requirements.vo;

import androidx.annotation.Keep;

import b.a.d.x.c_2;

import java.util.List;

@Keep
public class SourceList {

    /**
     * Both lists hold the same Sources type, and either may be null.
     */
    @c_2("others")
	public List<Sources> others;
    @c_2("sources")
    public List<Sources> sources;
}
