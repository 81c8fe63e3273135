/*
 * Background worker that refreshes cached location dropdown data when server versions change.
 * doWork compares remote version strings with those kept by DDVersionDao and downloads custom
 * location groups or the city and country lists only when they differ. The helpers flatten the
 * downloads into one shared Location list: addCustomGroups fills it first, then addCityEntities
 * drives addCityPojos twice, passing the held-back Other state from the city pass into the country
 * pass. The list goes to SearchRepository with flags saying which part changed.
 */
package com.bribetro.recruiterapp.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bribetro.recruiterapp.dropdown.pojo.CityPojo;
import com.bribetro.recruiterapp.dropdown.pojo.CityPojoList;
import com.bribetro.recruiterapp.dropdown.pojo.CityPojoVersion;
import com.bribetro.recruiterapp.dropdown.pojo.CustomGroupPojo;
import com.bribetro.recruiterapp.dropdown.pojo.CustomGroupVersion;
import com.bribetro.recruiterapp.dropdown.pojo.DropDownDataFetcher;
import com.bribetro.recruiterapp.dropdown.pojo.IdLabelMapping;
import com.bribetro.recruiterapp.search.service.DDVersionDao;
import com.bribetro.recruiterapp.search.service.SearchRepository;
import com.bribetro.recruiterapp.search.vo.DDVersionPojo;
import com.bribetro.recruiterapp.search.vo.Location;
import com.bribetro.settings.DDPreference;

import java.util.ArrayList;
import java.util.List;

public class LocationManager extends Worker {

    public LocationManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            List<Location> listLocation = new ArrayList<>();
            DDVersionDao ddVersionDao = new DDVersionDao(getApplicationContext());
            SearchRepository searchRepository = new SearchRepository(getApplicationContext());
            CityPojoVersion[] versions = (CityPojoVersion[]) DropDownDataFetcher.fetchDropDownData(CityPojoVersion[].class,
                    "https://api.sample-jobs.example/recruiter/central-entity-services/v0/version");
            boolean shouldUpdateGroup = false, shouldUpdateCity = false;
            String groupLocationVersion = null;

            // A null version list skips the group step, but the city step below still runs.
            if (versions != null) {
                groupLocationVersion = findVersion(versions, "group_location");
                DDVersionPojo groupLocation = ddVersionDao.findVersionByName("group_location");
                // When the server list has no group_location entry, findVersion returns null and
                // equalsIgnoreCase(null) is false, so the groups are fetched again on every run.
                if (groupLocation == null || !groupLocation.updateVersion.equalsIgnoreCase(groupLocationVersion)) {
                    CustomGroupPojo[] customGroupPojos = (CustomGroupPojo[]) DropDownDataFetcher.fetchDropDownData(CustomGroupPojo[].class, "https://api.sample-jobs.example/recruiter/central-entity-services/v0/group/location?withData=true&groupIds=9501,9502,9503,9504,9505,9506,9507");
                    if (customGroupPojos != null) {
                        shouldUpdateGroup = true;
                        addCustomGroups(listLocation, customGroupPojos, "9507");
                    }
                }
            }

            CustomGroupVersion customGroupVersion = (CustomGroupVersion) DropDownDataFetcher.fetchDropDownData(CustomGroupVersion.class, "https://api.sample-jobs.example/recruiter/dropdown-services/v0/version");
            if (customGroupVersion != null) {
                DDVersionPojo cityEntity = ddVersionDao.findVersionByName("CITY_ENTITY");
                DDVersionPojo countryEntity = ddVersionDao.findVersionByName("COUNTRY_ENTITY");
                // A missing stored version, or a mismatch with the server's CITY_ENTITY or
                // COUNTRY_ENTITY value, triggers a full city and country fetch.
                if (customGroupVersion == null || cityEntity == null || countryEntity == null || !cityEntity.updateVersion.equalsIgnoreCase(customGroupVersion.getCITY_ENTITY()) || !countryEntity.updateVersion.equalsIgnoreCase(customGroupVersion.getCOUNTRY_ENTITY())) {
                    CityPojoList cityPojoList = (CityPojoList) DropDownDataFetcher.fetchDropDownData(CityPojoList.class, "https://api.sample-jobs.example/recruiter/dropdown-services/v0/city_entity,country_entity?appid=2");
                    if (cityPojoList != null) {
                        shouldUpdateCity = true;
                        addCityEntities(listLocation, cityPojoList);
                        // The city and country versions are stored here, before saveLocations
                        // runs, while the group version waits until after it.
                        ddVersionDao.saveVersion("CITY_ENTITY", customGroupVersion.getCITY_ENTITY());
                        ddVersionDao.saveVersion("COUNTRY_ENTITY", customGroupVersion.getCOUNTRY_ENTITY());
                    }
                }
            }
            // With an empty list nothing is saved and the preference flag is left alone, even if a
            // fetch returned an empty array.
            if (!listLocation.isEmpty()) {
                searchRepository.saveLocations(listLocation, shouldUpdateGroup, shouldUpdateCity);
                if (shouldUpdateGroup) {
                    // The group version is stored only after its locations are saved.
                    ddVersionDao.saveVersion("group_location", groupLocationVersion);
                }
                DDPreference.setLocationDDUpdated("LOCATION_DD", true, getApplicationContext());
            }
        } catch (Exception e) {
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }

    /**
     * Scans the array in order and matches the entity name ignoring case; the first match wins,
     * and the result is null when the array is null or has no match.
     */
    private String findVersion(CityPojoVersion[] versionPojos, String entity) {
        String version = null;
        if (versionPojos != null) {
            for (CityPojoVersion versionPojo : versionPojos) {
                if (entity.equalsIgnoreCase(versionPojo.getEntity())) {
                    return versionPojo.getVersion();
                }
            }
        }
        return version;
    }

    /**
     * Each group becomes a state-type entry flagged Y and is appended to the given list, which is
     * also returned. Only the group whose id equals grpType gets children: its city mappings and
     * nested group mappings become type-L entries in one list. For example, group 9507 with two
     * cities and one nested group yields one S entry with three children.
     */
    private List<Location> addCustomGroups(List<Location> listLocation, CustomGroupPojo[] customGroupPojos, String grpType) {
        for (CustomGroupPojo customGroupPojo : customGroupPojos) {
            Location location = new Location();
            location.id = String.valueOf(customGroupPojo.getId());
            location.name = customGroupPojo.getLabel();
            location.type = "S";
            location.isCustomGroup = "Y";
            if (grpType.equalsIgnoreCase(String.valueOf(customGroupPojo.getId()))) {
                List<Location> listCities = new ArrayList<>();
                List<IdLabelMapping> listCitiesCG = customGroupPojo.getCity();
                if (listCitiesCG != null) {
                    for (IdLabelMapping mapping : listCitiesCG) {
                        Location location1 = new Location();
                        location1.isCustomGroup = "Y";
                        location1.type = "L";
                        location1.name = mapping.getLabel();
                        location1.id = String.valueOf(mapping.getId());
                        listCities.add(location1);
                    }
                }

                List<IdLabelMapping> listCityCgCG = customGroupPojo.getCustomGroup();
                if (listCityCgCG != null) {
                    for (IdLabelMapping mapping : listCityCgCG) {
                        Location location1 = new Location();
                        location1.isCustomGroup = "Y";
                        location1.type = "L";
                        location1.name = mapping.getLabel();
                        location1.id = String.valueOf(mapping.getId());
                        listCities.add(location1);
                    }
                }
                location.city = listCities;
            }
            listLocation.add(location);
        }
        return listLocation;
    }

    /**
     * Both passes add to the same list, so the reassignments keep pointing at it, and the country
     * rows that come after the last S row become children of Other.
     */
    private List<Location> addCityEntities(List<Location> listLocation, CityPojoList cityPojoList) {
        Location otherLocation = null;
        List<CityPojo> cityEntities = cityPojoList.getCITY_ENTITY();
        if (cityEntities != null) {
            List<Object> obj = addCityPojos(listLocation, cityEntities, null);
            listLocation = (List<Location>) obj.get(0);
            otherLocation = (Location) obj.get(1);
        }

        List<CityPojo> countryEntities = cityPojoList.getCOUNTRY_ENTITY();
        if (countryEntities != null) {
            List<Object> listObject = addCityPojos(listLocation, countryEntities, otherLocation);
            listLocation = (List<Location>) listObject.get(0);
        }
        return listLocation;
    }

    // Returns the location list and the held-back "Other" state location.
    private List<Object> addCityPojos(List<Location> listLocations, List<CityPojo> cityPojos, Location otherLoc) {
        // Rows arrive flat: each S row opens a state, and the rows after it up to the next S row
        // are its cities, collected in listLocation.
        Location state = null;
        Location otherLocation = null;
        List<Object> listObject = new ArrayList<>();
        List<Location> listLocation = new ArrayList<>();
        for (CityPojo cityPojo : cityPojos) {
            if (cityPojo.getLabelType().equalsIgnoreCase("S")) {
                // An S row with value 0 and label Any does not close the current state, so the
                // cities gathered so far stay in listLocation.
                if (state != null && (!(cityPojo.getValue().equalsIgnoreCase("0") && cityPojo.getLabel().equalsIgnoreCase("Any")))) {
                    if (!listLocation.isEmpty()) {
                        // A state with no cities keeps the city value that a new Location starts
                        // with.
                        state.city = listLocation;
                    }
                    // The state is added unless its name is Other and its id is a185 together; a
                    // state named Other with id a100 is still added.
                    if (!state.name.equalsIgnoreCase("Other") || !state.id.equalsIgnoreCase("a185")) {
                        listLocations.add(state);
                    } else {
                        otherLocation = state;
                    }
                    listLocation = new ArrayList<>();
                }
                state = new Location();
                state.id = cityPojo.getValue();
                state.name = cityPojo.getLabel();
                state.type = "S";
                state.isCustomGroup = "N";
            } else {
                Location location = new Location();
                location.id = cityPojo.getValue();
                location.name = cityPojo.getLabel();
                location.isCustomGroup = "N";
                // Each Any row goes to index 0 as a special S entry flagged Z, so when there are
                // several, the last one ends up first.
                if (cityPojo.getValue().equalsIgnoreCase("0") && cityPojo.getLabel().equalsIgnoreCase("Any")) {
                    location.type = "S";
                    location.isCustomGroup = "Z";
                    listLocations.add(0, location);
                } else {
                    location.type = "L";
                    listLocation.add(location);
                }
            }
        }

        // In the country pass, the cities collected after the last S row go to the held-back
        // Other, which is appended last, and the last state opened in that pass is not added.
        if (otherLoc != null) {
            otherLoc.city = listLocation;
            listLocations.add(otherLoc);
        } else {
            state.city = listLocation;
            if (!state.name.equalsIgnoreCase("Other") || !state.id.equalsIgnoreCase("a185")) {
                listLocations.add(state);
            } else {
                otherLocation = state;
            }
        }

        // Example: rows S North, L c1, L c2, S Other a185, L c3 add North with [c1, c2] when the
        // Other row arrives, then hold Other back with [c3] as the second result.
        listObject.add(listLocations);
        listObject.add(otherLocation);
        return listObject;
    }
}
