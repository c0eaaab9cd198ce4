package com.cyledex.utils.filedirectorychooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.cyledex.voicefx.R;

import java.io.File;
import java.util.HashMap;

/**
 * Hosts FileDirectoryFragment and copies the intent extras into its arguments. It finishes with
 * RESULT_CODE_FILE_SELECTED and the path under RESULT_SELECTED_DIR, or with RESULT_CANCELED from
 * Cancel or the Up button.
 */
public class FileDirectoryActivity extends AppCompatActivity
        implements FileDirectoryFragment.OnFragmentInteractionListener
{
    /**
     * The value 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1). Callers must compare the
     * result code against this constant, or a successful pick looks like neither success nor
     * cancel.
     */
    public final static int RESULT_CODE_FILE_SELECTED = 1;

    public static final String EXTRA_TITLE = "extra_title";

    public static final String EXTRA_INITIAL_PATH = "extra_initial_path";

    public static final String EXTRA_ALLOW_EDIT = "extra_allow_edit";

    /**
     * Missing extra means true here, while the other boolean extras default to false. The value is
     * always put into the fragment arguments, so that default decides.
     */
    public static final String EXTRA_ALLOW_NAVIGATE = "extra_navigate";

    public static final String EXTRA_SHOW_FOLDERS_ONLY = "extra_show_folders_only";

    public static final String EXTRA_APP_NAME = "extra_app_name";

    public static final String EXTRA_APP_ICON = "extra_app_icon";

    //The format filter is an array of file extensions.
    //The icons filter is a serializable HashMap of file extension to icon resource.
    public static final String EXTRA_FORMAT_FILTER = "extra_format";

    public static final String EXTRA_FORMAT_ICONS_FILTER = "extra_format_icons";

    /**
     * File or directory selected on SelectButton click
     * is located in Intent extra with this key
     */
    public final static String RESULT_SELECTED_DIR = "result_selected_dir";

    private void setupActionBar()
    {
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onCancelChooser()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Get extras from intent
        setContentView(R.layout.activity_filedirectory);
        setupActionBar();

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null)
        {
            setTitle(title);
        }

        String initialPath = getIntent().getStringExtra(EXTRA_INITIAL_PATH);
        boolean allowEdit = getIntent().getBooleanExtra(EXTRA_ALLOW_EDIT, false); //Allow the user to edit the files.
        boolean allowNavigate = getIntent().getBooleanExtra(EXTRA_ALLOW_NAVIGATE, true); //Allow the user to navigate the file structure
        boolean showFoldersOnly = getIntent().getBooleanExtra(EXTRA_SHOW_FOLDERS_ONLY, false);
        String[] formats = getIntent().getStringArrayExtra(EXTRA_FORMAT_FILTER);
        // Unchecked cast. A missing extra gives null, and the fragment then shows the default file
        // icon for every file.
        HashMap<String, Integer> formatIcons = (HashMap<String, Integer>)getIntent().getSerializableExtra(EXTRA_FORMAT_ICONS_FILTER);
        String app_name = getIntent().getStringExtra(EXTRA_APP_NAME);
        // 0 when absent. It is passed on unchanged as the icon of the app-storage row shown above
        // the listing.
        int app_icon = getIntent().getIntExtra(EXTRA_APP_ICON, 0);

        // Only create fragments the first time, otherwise the fragments
        // overlap with the restored ones in the FragmentManager.
        if (savedInstanceState == null)
        {
            //Load the fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            FileDirectoryFragment fragment = new FileDirectoryFragment();
            // Add arguments to fragment.
            Bundle bundle = new Bundle();
            // ARG_ROOT_PATH is never put here, so the fragment keeps its default root of "/". That
            // root is also where it falls back when the start path cannot be listed.
            bundle.putString(FileDirectoryFragment.ARG_START_PATH, initialPath);
            bundle.putBoolean(FileDirectoryFragment.ARG_ALLOW_EDIT, allowEdit);
            bundle.putBoolean(FileDirectoryFragment.ARG_ALLOW_NAVIGATE, allowNavigate);
            bundle.putBoolean(FileDirectoryFragment.ARG_SHOW_FOLDERS_ONLY, showFoldersOnly);
            bundle.putStringArray(FileDirectoryFragment.ARG_FORMAT_FILTER, formats);
            bundle.putSerializable(FileDirectoryFragment.ARG_FORMAT_ICONS_FILTER, formatIcons);
            bundle.putString(FileDirectoryFragment.ARG_APP_NAME, app_name);
            bundle.putInt(FileDirectoryFragment.ARG_APP_ICON, app_icon);
            fragment.setArguments(bundle);
            // R.id.main must be a container in activity_filedirectory.
            fragmentManager.beginTransaction().add(R.id.main, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)//Home icon on action from button has been pressed
        {
            setResult(RESULT_CANCELED); //Tell caller no file was selected
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback that come from FileDirectoryFragment
     *
     * @param path The path of the selected file or directory.
     */
    @Override
    public void onSelectFile(@NonNull String path)
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(RESULT_SELECTED_DIR, path);
        // The path is absolute. In folders-only mode it is the directory being shown, not a file.
        setResult(RESULT_CODE_FILE_SELECTED, returnIntent);
        finish();
    }

    /**
     * Renaming is not handled here, so the fragment renames the file itself.
     *
     * @param file file to be renamed
     * @param newName new file name (not a path!)
     */
    @Override
    public boolean onFileRename(File file, String newName)
    {
        // Returning false makes the fragment do the rename itself, with File.renameTo and two
        // media scanner broadcasts. Returning true would skip all of that.
        return false;
    }
}
