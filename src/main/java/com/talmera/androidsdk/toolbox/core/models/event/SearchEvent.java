package com.talmera.androidsdk.toolbox.core.models.event;

import com.talmera.androidsdk.toolbox.core.requestparams.RequestParamEnumDict.SearchType;

import java.util.Map;

/**
 * This represents a search conducted by the user and the result that was selected.
 */
public class SearchEvent extends Event {

  /**
   * Type of search result selected by the user
   */
  private TargetType selectedResultType;

  /**
   * Id of the selected result if any
   */
  private String selectedResultId;

  /**
    * Position of selected result in total list of search results (assumes that user selected a result)
    */
  private int selectedResultRank;

  /**
   * Total number of results for this search
   */
  private int totalResults;

  

  /**
   * selectedResultType and selectedResultId start as null, which also stands for no selection.
   */
  public SearchEvent(EventType type, TargetType tType, String tId, Map timestamp) {
    super(type, tType, tId, timestamp);
  }

  /**
   * @param selectedResultType the selectedResultType to set
   */
  public void setSelectedResultType(TargetType selectedResultType) {
    this.selectedResultType = selectedResultType;
  }

  /**
   * @param selectedResultId the selectedResultId to set
   */
  public void setSelectedResultId(String selectedResultId) {
    this.selectedResultId = selectedResultId;
  }

  /**
   * @param selectedResultRank the selectedResultRank to set
   */
  public void setSelectedResultRank(int selectedResultRank) {
    this.selectedResultRank = selectedResultRank;
  }

  /**
   * @param totalResults the totalResults to set
   */
  public void setTotalResults(int totalResults) {
    this.totalResults = totalResults;
  }

  /**
   * Maps a search type to the matching target type, or NONE if there is none.
   */
  public static TargetType targetTypeForSearchType(SearchType category) {
	  // NONE is the fallback for any SearchType not listed below.
	  TargetType type = TargetType.NONE;
	  // Every case ends with break, so each category maps to exactly one target type.
	  switch(category) {
	  	case ALBUMS: type = TargetType.ALBUM; break;
	  	case PLAYLISTS: type = TargetType.PLAYLIST; break;
	  	case TRACKS: type = TargetType.TRACK; break;
	  	case USERS: type = TargetType.USER; break;
	  	case ARTISTS: type = TargetType.ARTIST; break;
	  	case GENRES: type = TargetType.GENRE; break;
	  }
	  return type;
  }
}
