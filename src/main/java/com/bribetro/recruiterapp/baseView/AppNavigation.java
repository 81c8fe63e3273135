/*
 * Bundles navigation for one AppCompatActivity. It starts activities with preset intent flags or
 * request codes, and swaps fragments into R.id.layout_container; entries added by startFragment
 * and startAddFragment are named by the stack depth at commit time. getInstance builds a new
 * helper on each call and stores it in a static field that resetObject clears. The private
 * reflection helpers read and write non-public fields and methods of FragmentManager, Fragment and
 * back-stack records: performBackStackManagement finds an entry by its depth name, and
 * removeBackStackEntry cuts that entry out of the middle of the stack by rewriting those
 * internals.
 */
package com.bribetro.recruiterapp.baseView;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bribetro.csm.requirements.view.InterviewerContainer;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.folder.view.FolderContainerActivity;
import com.bribetro.recruiterapp.rmj.view.RMJContainerActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AppNavigation {
	private AppCompatActivity activity = null;
	private static AppNavigation navigation = null;
	private static final String TAG = "fragment_navigation";
	private static final int BACK_STACK_LIMIT = 15;

	private AppNavigation(AppCompatActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shared by addToFolder and sendRMJTemplate; both targets get folder_type true and the CV id
	 * array.
	 */
	private Bundle getBundle(String[] cvIds) {
		Bundle b = new Bundle();
		b.putBoolean("folder_type", true);
		b.putStringArray("cvIds", cvIds);
		return b;
	}

	/**
	 * Always replaces the stored instance, so the helper is bound to the activity passed most
	 * recently; keep the returned object rather than re-reading the static.
	 */
	public static synchronized AppNavigation getInstance(AppCompatActivity activity) {
		navigation = new AppNavigation(activity);
		return navigation;
	}

	/**
	 * getDeclaredField sees only fields declared on the exact class, not inherited ones, so pass
	 * the declaring class as cls when the field lives in a superclass. With cls null, the object's
	 * runtime class is used.
	 */
	private Object getValueFromField(Class<?> cls, Object object, String fieldName) {
		if(object == null)
			return null;
		
		Class<?> kls = cls == null ? object.getClass() : cls;
		try {
			Field field = kls.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field.get(object);
		} catch (Exception e) {
				e.printStackTrace();
		}
		// Null is returned both for a null object and for any reflection failure, so callers
		// cannot tell a missing field from a null value.
		return null;
	}

	private void performBackStackManagement(int backStackIndex) {
		try{
			FragmentManager manager = activity.getSupportFragmentManager();
			ArrayList<FragmentManager.BackStackEntry> mBackStack = (ArrayList<FragmentManager.BackStackEntry>) getValueFromField(
					null, manager, "mBackStack");
			int count = mBackStack.size();
			for (int i = 0; mBackStack != null && i < count; i++) {
				FragmentManager.BackStackEntry aBackStackEntry = mBackStack.get(i);
				// Entry names are the back-stack count at commit time, so the third fragment added
				// by startFragment is named "2".
				if (aBackStackEntry.getName().equals("" + backStackIndex)) {
					// Reads the entry's private mIndex and removes the entry by that index; the
					// search ends at the first match.
					int aBackStackIndex = (int) getValueFromField(null,
							aBackStackEntry, "mIndex");
					removeBackStackEntry(mBackStack, aBackStackIndex);					
					Log.d(TAG, mBackStack.size()+ " records left in the back stack");
					return;
				}
			}
		}catch(Exception e){
			// Reflection and cast failures are printed and swallowed.
			e.printStackTrace();
		}
	}
	private void removeBackStackEntry(List<FragmentManager.BackStackEntry> mBackStack, int backStackIndex) {
		FragmentManager manager = activity.getSupportFragmentManager();
		// Short stacks and the top entry take the normal pop path. Example: size 2 gives 1 <= 1
		// and pops; size 5 with index 4 pops the top.
		if (mBackStack.size() - 1 <= 1 || mBackStack.size() - 1 == backStackIndex) {
			Log.i(TAG, "Invoked popBackStack on manager");
			manager.popBackStack();
			return;
		}
		// An index outside the stack leaves everything unchanged.
		if(mBackStack.size() <= backStackIndex || backStackIndex < 0){
			Log.i(TAG, "Fragment index invalid: " + backStackIndex);
			return;
		}
		// Locks on the manager's monitor while rewriting its lists; this excludes only other code
		// that also locks on the manager.
		synchronized (manager) {
			List<Fragment> mActive = manager.getFragments();
			if(backStackIndex < 0 || backStackIndex > mActive.size() || mActive.get(backStackIndex) == null)
				return;
			int size = mBackStack.size();
			// Shifts mIndex down by one for the target and everything above it. Example: with
			// index 2 in a stack of 5, positions 2 to 4 get 1 to 3.
			for (int i = backStackIndex; i < size; i++) {
				int decIndex = i-1;
				Fragment aFragement = mActive.get(i);
				FragmentManager.BackStackEntry aBackStackEntry = mBackStack.get(i);
				if(aFragement != null){
					setValueToField(Fragment.class, mActive.get(i), "mIndex", decIndex);
					if(aBackStackEntry != null) setValueToField(null, mBackStack.get(i), "mIndex", decIndex);
				}
			}
			// The removed entry's head-op removed value is copied onto the head and tail ops of
			// the entry that slides into its slot.
			FragmentManager.BackStackEntry mEntry = mBackStack.remove(backStackIndex);
			Object object = getValueFromField(null, mEntry, "mHead");
			Object removed = getValueFromField(null, object, "removed");
			
			object = getValueFromField(null, mBackStack.get(backStackIndex), "mHead");
			setValueToField(null, object, "removed", removed);
			object = getValueFromField(null, mBackStack.get(backStackIndex), "mTail");
			setValueToField(null, object, "removed", removed);		
			
			Fragment mEntryFragment = mActive.get(backStackIndex);
			try {
				// Destroys the removed fragment through Fragment's non-public performDestroy.
				// Everything from here runs in one try, so if any lookup or call throws, the rest
				// is skipped while the earlier changes stay applied.
				Method perform = Fragment.class
						.getDeclaredMethod("performDestroy",
								new Class[] {});
				perform.setAccessible(true);
				perform.invoke(mEntryFragment);

				List<Integer> mAvailBackStackIndices  = (List<Integer>) getValueFromField(manager.getClass(), manager, "mAvailBackStackIndices");
				List<FragmentManager.BackStackEntry> mBackStackIndices  = (List<FragmentManager.BackStackEntry>) getValueFromField(manager.getClass(), manager, "mBackStackIndices");				
				
				// This is the target slot for the freed entry: the last index by default, or one
				// below the most recently freed index when free indices exist. Example: 6 indices
				// with a last free index of 3 give min(5, 2) = 2.
				int caluclatedIndex  = mBackStackIndices.size() - 1;
				if(mAvailBackStackIndices != null && mAvailBackStackIndices.size() > 0){
					int index = (Integer) mAvailBackStackIndices.get(mAvailBackStackIndices.size() - 1);
					caluclatedIndex =  Math.min(mBackStackIndices.size() - 1, index - 1);
				}else if(mBackStackIndices.size() < mActive.size()){
					caluclatedIndex = mBackStackIndices.size() -1;
				}
				// The fragment and its entry are moved to the computed slot in both lists before
				// that slot is handed to freeBackStackIndex.
				mActive.remove(backStackIndex);
				mActive.add(caluclatedIndex, mEntryFragment);				
				setValueToField(Fragment.class, mEntryFragment, "mIndex", caluclatedIndex);
				mEntryFragment.onDetach();
				
				
				mBackStackIndices.remove(backStackIndex);
				mBackStackIndices.add(caluclatedIndex, mEntry);
				
				Method freeBackStackIndex = manager.getClass().getDeclaredMethod("freeBackStackIndex",
						new Class[] { int.class });
				freeBackStackIndex.setAccessible(true);
				freeBackStackIndex.invoke(manager, caluclatedIndex);
				
				// mAdded is forced to true before the manager's detachFragment and makeInactive
				// are invoked on the fragment.
				setValueToField(Fragment.class, mEntryFragment, "mAdded", true);				
				Method mDetachFragmentMethod = manager.getClass().getDeclaredMethod("detachFragment", new Class[] { Fragment.class, int.class, int.class });
				mDetachFragmentMethod.invoke(manager, mEntryFragment, 0, 0);

				
				Method makeInactive = manager.getClass().getDeclaredMethod("makeInactive",
						new Class[] { Fragment.class });
				makeInactive.setAccessible(true);
				makeInactive.invoke(manager, mEntryFragment);
				
				// Clearing these references leaves the fragment unattached to both the activity
				// and the manager.
				setValueToField(Fragment.class, mEntryFragment, "mActivity", null);
				setValueToField(Fragment.class, mEntryFragment, "mFragmentManager", null);

			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	/**
	 * Drops the stored helper; the next getInstance call creates a new one.
	 */
	public static synchronized void resetObject() {
		navigation = null;
	}

	private void setValueToField(Class<?> cls, Object object, String fieldName, Object value) {
		// With cls null the object must be non-null, because its runtime class is read before the
		// try.
		Class<?> kls = cls == null ? object.getClass() : cls;
		try {
			Field field = kls.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(object, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addToFolder(String[] cvIds) {
		// Request code 105 is shared with openFolders and with the fragment overload of
		// addToFolder.
		startActivityForResult(FolderContainerActivity.class, getBundle(cvIds),
				105);
	}

	public void clearBackStack() {
		try {
			// Flag 1 is POP_BACK_STACK_INCLUSIVE, and with a null name every entry is popped. An
			// IllegalStateException, such as one thrown after state is saved, is printed and
			// ignored.
			activity.getSupportFragmentManager().popBackStack(null, 1);
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void openFolders(Fragment src) {
		startActivityForResultFromFramgent(src, FolderContainerActivity.class, null, 105);
	}

	public void popBackStack() {
		try {
			// Runs pending transactions and pops synchronously, unlike popBackStack.
			activity.getSupportFragmentManager().popBackStackImmediate();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void sendRMJTemplate(Fragment fragment, String[] cvIds) {
		// Uses request code 107, and the result comes back to the given fragment.
		startActivityForResultFromFramgent(fragment, RMJContainerActivity.class,
				getBundle(cvIds), 107);
	}

	public void startActivity(Class<? extends BaseActivity> target, Bundle data) {
		Intent intent = new Intent(activity, target);
		if (data != null) {
			intent.putExtras(data);
		}
		activity.startActivity(intent);
	}

	public void startActivityForResult(Class<? extends BaseActivity> target, Bundle data, int resultcode) {
		Intent intent = new Intent(activity, target);
		if (data != null) {
			intent.putExtras(data);
		}
		// The resultcode parameter is passed as the request code.
		activity.startActivityForResult(intent, resultcode);
	}

	public void startActivityForResultFromFramgent(Fragment src, Class<? extends BaseActivity> target, Bundle data, int requestCode) {
		Intent intent = new Intent(activity, target);
		if (data != null) {
			intent.putExtras(data);
		}
		// Launching from the fragment routes the result to that fragment's onActivityResult, even
		// though the intent is built with the activity as context.
		src.startActivityForResult(intent, requestCode);
	}

	public void startAddFragment(BaseFragment fragment, String stackName) {
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// add keeps the previous fragment in the container underneath.
		transaction.add(R.id.layout_container, fragment, stackName);
		// The name is the count before this commit, for example "0" on an empty stack. Because
		// commit is asynchronous, two calls made before it executes can get the same name.
		transaction.addToBackStack(manager.getBackStackEntryCount() + "");
		transaction.commit();
		manageBackStackSize(manager);
	}

	public void startDashboardActivity(Class<? extends BaseActivity> target, Bundle data) {
		Intent intent = new Intent(activity, target);
		// CLEAR_TASK with NEW_TASK empties the task, so the target becomes its root and Back does
		// not return to earlier screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (data != null) {
			intent.putExtras(data);
		}
		activity.startActivity(intent);
	}

	public void startDialogfragment(DialogFragment dialog) {
		try {
			// An IllegalStateException from showing after state is saved is printed and ignored.
			dialog.show(activity.getSupportFragmentManager(), "dailogfrag");
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void startDrawerActivity(Class<? extends BaseActivity> target, Bundle data) {
		Intent intent = new Intent(activity, target);
		// If the task already holds an instance of the target, that instance is brought to the
		// front instead of a new one being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (data != null) {
			intent.putExtras(data);
		}
		activity.startActivity(intent);
	}

	public void startFragment(BaseFragment fragment, String strId) {
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();		
		transaction.replace(R.id.layout_container, fragment, strId);
		transaction.addToBackStack(manager.getBackStackEntryCount() + "");
		transaction.commit();
		manageBackStackSize(manager);
	}

	public void startFragmentWithAnimation(BaseFragment fragment, String strId) {
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up,
				R.anim.slide_down);
		// Uses the separate pop container, and its back-stack entry has no name, so
		// performBackStackManagement never matches it.
		transaction.replace(R.id.layout_pop_container, fragment, strId);
		transaction.addToBackStack((String) null);
		transaction.commit();
		
	}

	public void startLoginActivity(Class<? extends BaseActivity> target, Bundle data) {
		Intent intent = new Intent(activity, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (data != null) {
			intent.putExtras(data);
		}
		activity.startActivity(intent);
	}

	public void startSearchActivity(Class<? extends BaseActivity> target, Bundle data) {
		Intent intent = new Intent(activity, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (data != null) {
			intent.putExtras(data);
		}
		activity.startActivity(intent);
	}

	public void startSearchInterviewer(Fragment srcFragment, Bundle bdl) {
		// Uses request code 106.
		startActivityForResultFromFramgent(srcFragment, InterviewerContainer.class,
				bdl, 106);
	}

	public void startSingleInstanceActivity(Class<? extends BaseActivity> target, Bundle data) {
		Intent intent = new Intent(activity, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (data != null) {
			intent.putExtras(data);
		}
		activity.startActivity(intent);

	}

	public void addToFolder(Fragment fragment, String[] cvIds) {
		startActivityForResultFromFramgent(fragment, FolderContainerActivity.class, getBundle(cvIds),
				105);
	}

	public void startDrawerActivity(Class<? extends BaseActivity> target, Bundle data, boolean newIntentRequired) {
		Intent intent = new Intent(activity, target);
		// Without the flag this is a plain launch with no reordering.
		if (newIntentRequired) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (data != null) {
			intent.putExtras(data);
		}
		activity.startActivity(intent);
	}

	/**
	 * Called after each startFragment and startAddFragment commit; it does nothing, so those
	 * methods leave the stack size as committed.
	 */
	private void manageBackStackSize(FragmentManager manager) {
	}
}
