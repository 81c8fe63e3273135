/*
 * Parses bundled JSON drop-down data with Gson into search value objects. Each method wraps the
 * given stream in a UTF-8 JsonReader and deserializes it in one pass. JSON arrays become lists
 * directly, while flat JSON objects are read as string-to-string maps and placed in a new holder
 * object. No method closes the stream or the reader, so the caller keeps ownership of the stream.
 */
package com.bribetro.recruiterapp.search.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.bribetro.recruiterapp.search.vo.Education;
import com.bribetro.recruiterapp.search.vo.FArea;
import com.bribetro.recruiterapp.search.vo.Industry;
import com.bribetro.recruiterapp.search.vo.Institute;
import com.bribetro.recruiterapp.search.vo.ResumeActive;
import com.bribetro.recruiterapp.search.vo.SortBy;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parse all static drop down data from JSON file
 *
 */

public class SearchDataParser {

	@SuppressWarnings("unchecked")
	public List<Education> parseEducation(InputStream in) throws UnsupportedEncodingException {

		Gson parser = new Gson();
		// The anonymous TypeToken subclass keeps the ArrayList<Education> element type, which a
		// plain class literal would lose to erasure, so Gson builds Education objects rather than
		// generic maps.
		Type type = new TypeToken<ArrayList<Education>>() {
		}.getType();
		// The checked exception comes from naming the charset; UTF-8 is always supported, so it is
		// not thrown in practice.
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

		return (List<Education>) parser.fromJson(reader, type);
	}

	@SuppressWarnings("unchecked")
	public List<FArea> parseFAreas(InputStream in) throws UnsupportedEncodingException {

		Gson parser = new Gson();
		Type type = new TypeToken<ArrayList<FArea>>() {
		}.getType();
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

		return (List<FArea>) parser.fromJson(reader, type);
	}

	@SuppressWarnings("unchecked")
	public Industry parseIndustries(InputStream in) throws UnsupportedEncodingException {

		Gson parser = new Gson();
		// The input must be a single JSON object whose values are all strings, such as {"a":"b"};
		// the resulting map goes into Industry.industry.
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		Industry industry = new Industry();
		industry.industry = (Map<String, String>) parser.fromJson(reader, type);
		return industry;
	}

	@SuppressWarnings("unchecked")
	public List<Institute> parseInstitutes(InputStream in) throws UnsupportedEncodingException {

		Gson parser = new Gson();
		Type type = new TypeToken<ArrayList<Institute>>() {
		}.getType();
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		return (List<Institute>) parser.fromJson(reader, type);
	}

	@SuppressWarnings("unchecked")
	public ResumeActive parseResumeActive(InputStream in) throws UnsupportedEncodingException {

		Gson parser = new Gson();
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

		ResumeActive resumeActive = new ResumeActive();
		resumeActive.resumeActive = (Map<String, String>) parser.fromJson(reader, type);
		return resumeActive;
	}

	@SuppressWarnings("unchecked")
	public SortBy parseSortBy(InputStream in) throws UnsupportedEncodingException {
		Gson parser = new Gson();
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		SortBy sortBy = new SortBy();
		sortBy.sortBy = (Map<String, String>) parser.fromJson(reader, type);
		return sortBy;
	}

}
