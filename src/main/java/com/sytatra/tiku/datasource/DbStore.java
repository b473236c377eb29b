/*
 * Holds one instance of each storage class behind a singleton that is created on first use. The
 * twelve storage objects are built once, when the DbStore is constructed. Each getter returns that
 * same object on every call, so all callers share one storage object per kind of data.
 * DataSource.getDbStore reaches it through getInstance.
 */
package com.sytatra.tiku.datasource;

import com.edu.android.common.dataSource.BaseDbStore;
import com.sytatra.tiku.storage.BrowseProgressStorage;
import com.sytatra.tiku.storage.CategoryStorage;
import com.sytatra.tiku.storage.CourseStorage;
import com.sytatra.tiku.storage.ExerciseRecordStorage;
import com.sytatra.tiku.storage.ExerciseStorage;
import com.sytatra.tiku.storage.KeypointStorage;
import com.sytatra.tiku.storage.PapersStorage;
import com.sytatra.tiku.storage.QuestionStorage;
import com.sytatra.tiku.storage.SolutionStorage;
import com.sytatra.tiku.storage.UserListCollectsStorage;
import com.sytatra.tiku.storage.UserListErrorsStorage;
import com.sytatra.tiku.storage.UserListNotesStorage;

public class DbStore extends BaseDbStore{

	private static DbStore me;

	/**
	 * Builds the DbStore on the first call and returns the same object afterwards. Nothing in this
	 * class resets me.
	 */
	public static DbStore getInstance() {
		if (me == null) {
			me = new DbStore();
		}
		return me;
	}

	/**
	 * Field initializers run inside the constructor, so every storage exists before getInstance
	 * returns and no getter returns null.
	 */
	private BrowseProgressStorage browseProgressStorage = new BrowseProgressStorage();
	private CourseStorage courseStorage = new CourseStorage();
	private ExerciseStorage exerciseStorage = new ExerciseStorage();
	private QuestionStorage questionStorage = new QuestionStorage();
	private SolutionStorage solutionStorage = new SolutionStorage();
	private CategoryStorage categoryStorage = new CategoryStorage();
	private UserListCollectsStorage userListCollectsStorage = new UserListCollectsStorage();
	private UserListErrorsStorage userListErrosStorage = new UserListErrorsStorage();
	private ExerciseRecordStorage exerciseRecordStorage = new ExerciseRecordStorage();
	private PapersStorage papersStorage = new PapersStorage();
	private KeypointStorage keypointStorage = new KeypointStorage();
	private UserListNotesStorage userListNotesStorage = new UserListNotesStorage();

	public BrowseProgressStorage getBrowseProgressStorage() {
		return browseProgressStorage;
	}

	public CategoryStorage getCategoryStorage() {
		return categoryStorage;
	}

	public CourseStorage getCourseStorage() {
		return courseStorage;
	}

	public ExerciseStorage getExerciseStorage() {
		return exerciseStorage;
	}

	public QuestionStorage getQuestionStorage() {
		return questionStorage;
	}
	
	public SolutionStorage getSolutionStorage() {
		return solutionStorage;
	}

	public UserListCollectsStorage getUserListCollectsStorage() {
		return userListCollectsStorage;
	}
	
	public UserListNotesStorage getUserListNotesStorage(){
		return userListNotesStorage;
	}

	public UserListErrorsStorage getUserListErrosStorage() {
		return userListErrosStorage;
	}
	
	public ExerciseRecordStorage getExerciseRecordStorage() {
		return exerciseRecordStorage;
	}
	public PapersStorage getPapersStorage() {
		return papersStorage;
	}
	
	public KeypointStorage getKeypointStorage(){
		return keypointStorage;
	}

}
