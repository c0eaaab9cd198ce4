package com.cyledex.utils.filedirectorychooser;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.cyledex.voicefx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * A list fragment to browse, select, delete and rename files and directories.
 */
public class FileDirectoryFragment extends ListFragment
{
    private static HashMap<Integer, Boolean> itemsThumbnailStatus = new HashMap<>();
    private String rootPath = "/";
    private boolean showFoldersOnly = false;
    private boolean allowNavigate = false;
    private boolean allowEdit = false;
    private List<String> path = null;
    private String currentPath = null;
    private String parentPath;
    private String[] formatFilter = null;
    private HashMap<String, Integer> formatIcons = null;
    private TextView myPath;
    private Button selectButton;
    private Button deleteButton;
    private Button renameButton;
    private OnFragmentInteractionListener mListener;
    private HashMap<String, Integer> lastPositions = new HashMap<>();
    private File selectedFile;
    private ArrayList<HashMap<String, Object>> mList;

    private static final String ITEM_KEY = "key";
    private static final String ITEM_IMAGE = "image";
    private static final String ITEM_PATH = "path";

    /**
     * Directory chooser config keys.
     * Set these constants to corresponding DirectoryChooserConfig keys.
     */
    public final static String ARG_START_PATH = "ARG_START_PATH";
    public final static String ARG_SHOW_FOLDERS_ONLY = "ARG_SHOW_FOLDERS_ONLY";
    public final static String ARG_ROOT_PATH = "ARG_ROOT_PATH";
    public static final String ARG_ALLOW_EDIT = "ARG_ALLOW_EDIT"; //Allow the user to edit the files (delete and rename).
    public static final String ARG_ALLOW_NAVIGATE = "ARG_ALLOW_NAVIGATE"; //Allow the user navigate trough the file listing.
    public static final String ARG_FORMAT_FILTER = "ARG_FORMAT_FILTER";
    public static final String ARG_FORMAT_ICONS_FILTER = "ARG_FORMAT_ICONS_FILTER";
    public static final String ARG_APP_NAME = "ARG_APP_NAME";   //The name of the application that will be displayed when we are in the memory root.
    public static final String ARG_APP_ICON = "ARG_APP_ICON";   //The icon of the application that will be displayed when we are in the memory root.

    public interface OnFragmentInteractionListener
    {
        /**
         * When the cancel button on the chooser is pressed.
         *
         */
        public void onCancelChooser();

        /**
         * When the select button has been pressed.
         *
         * @param path The path of the select directory.
         */
        public void onSelectFile(@NonNull String path);

        /**
         * When a file has been renamed...
         * @param file  the file that has been renamed.
         * @param newName new file name (not a path!).
         * @return true, if renaming was proceeded (by this method itself),
         *          then no renaming will be done;<br>
         *         false, if only notification about file renaming
         *          has been received, then by returning this value, we say
         *          we have not done the action, thus it will be proceeded
         */
        public boolean onFileRename(File file, String newName);
    }

    /**
     * Adds a new item to the list.
     * @param fileName  The name of the file.
     * @param imageId   The image ID.
     */
    private void addItem(String fileName, int imageId)
    {
        HashMap<String, Object> item = new HashMap<>();
        item.put(ITEM_KEY, fileName);
        item.put(ITEM_IMAGE, imageId);
        mList.add(item);
    }

    /**
     * Sets the path of the item at the given position.
     * @param position  The position of the item.
     * @param fileName  The path of the file.
     */
    private void addItemPath(int position, String fileName)
    {
        mList.get(position).put(ITEM_PATH, fileName);
    }

    private void getDir(String dirPath)
    {
        //If it is going back then give it focus.
        boolean goingBack = dirPath.length() < currentPath.length();
        // Read parentPath before getDirImpl overwrites it. It still names the directory the user
        // came from. Example: clicking row 5 "Music" in /sdcard stores 5 under "/sdcard". Inside
        // /sdcard/Music, parentPath is "/sdcard", and "../" restores row 5.
        Integer position = lastPositions.get(parentPath);

        getDirImpl(dirPath);

        if (position != null && goingBack)
        {
            getListView().setSelection(position);
        }
    }

    private void getDirImpl(final String dirPath)
    {
        currentPath = dirPath;

        List<String> item = new ArrayList<>();
        path = new ArrayList<>();

        mList = new ArrayList<>();

        File f = new File(currentPath);
        File[] files = f.listFiles();
        // listFiles returns null for a missing, unreadable or non-directory path. An empty
        // directory gives an empty array and is shown as it is. Only the null case falls back to
        // the root.
        if (files == null) // f is empty or not a directory.
        {
            currentPath = rootPath;
            f = new File(currentPath);
            files = f.listFiles();
        }
        myPath.setText(currentPath);
        //Always enable the select button if we are in the show directory only mode
        if (showFoldersOnly)
        {
            // In folders-only mode the directory being shown is the selection. That can be the
            // root when the requested path fell back.
            selectedFile = f;
            selectButton.setEnabled(true);
        }

        //If the current path is not the root we can also go up to the installed SD cards and the app storage.
        // This will NOT be shown if it is set to not allow navigation.
        if (!currentPath.equals(rootPath) && allowNavigate)
        {
            String memory_apps_path;
            String memory_app_name = getArguments().getString(ARG_APP_NAME);
            if (memory_app_name == null)
            {
                memory_app_name = getString(R.string.app_files);
            }

            item.add(memory_app_name);
            addItem(memory_app_name, getArguments().getInt(ARG_APP_ICON));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                memory_apps_path = getContext().getExternalMediaDirs()[0].getAbsolutePath();
            }
            else
            {
                memory_apps_path = getContext().getExternalFilesDir(null).getAbsolutePath();
            }
            path.add(memory_apps_path);
            for (File memory : ContextCompat.getExternalFilesDirs(getActivity(), null)) // Get all external SD cards if available.
            {
                // Null entries, for volumes that are unavailable, are skipped.
                if (memory != null)
                {
                    String internal_keyword = getString(R.string.memory_external);
                    String memory_path = memory.getAbsolutePath();
                    // A location under primary external storage is replaced by that storage's root
                    // and labelled internal. Example: ".../emulated/0/Android/data/.../files"
                    // becomes ".../emulated/0". Other volumes keep their app-specific directory.
                    if (memory_path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()))
                    {
                        memory = Environment.getExternalStorageDirectory();
                        internal_keyword = getString(R.string.memory_internal);
                    }
                    item.add(internal_keyword);
                    addItem(internal_keyword, R.drawable.sd_storage);
                    path.add(memory.getAbsolutePath());
                }
            }
            item.add("../");
            addItem("../", R.drawable.folder);
            path.add(f.getParent());
            parentPath = f.getParent(); // Keep the last path visited.
        }

        // Each label map and its path map are keyed by the same name, so iterating both in sorted
        // order keeps labels and paths paired. Sorting is case-sensitive String order, so "Zeta"
        // comes before "alpha".
        TreeMap<String, String> dirs = new TreeMap<>();
        TreeMap<String, String> dirsPathMap = new TreeMap<>();
        TreeMap<String, String> fileNames = new TreeMap<>();
        TreeMap<String, String> filesPathMap = new TreeMap<>();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isDirectory())
                {
                    String dirName = file.getName();
                    dirs.put(dirName, dirName);
                    dirsPathMap.put(dirName, file.getPath());
                }
                else if (!showFoldersOnly)
                {
                    String fileName = file.getName();
                    String fileNameLwr = fileName.toLowerCase();
                    // null means every file is listed. A non-null but empty array lists no files
                    // at all. Matching is a case-insensitive suffix test, so ".MP3" matches
                    // "song.mp3".
                    if (formatFilter != null)
                    {
                        boolean contains = false;
                        int i = 0;
                        for (; i < formatFilter.length; i++)
                        {
                            if (fileNameLwr.endsWith(formatFilter[i].toLowerCase()))
                            {
                                contains = true;
                                break;
                            }
                        }
                        if (contains)
                        {
                            fileNames.put(fileName, fileName);
                            filesPathMap.put(fileName, file.getPath());
                        }
                    }
                    else
                    {
                        fileNames.put(fileName, fileName);
                        filesPathMap.put(fileName, file.getPath());
                    }
                }
            }
        }
        item.addAll(dirs.tailMap("").values());
        item.addAll(fileNames.tailMap("").values());
        path.addAll(dirsPathMap.tailMap("").values());
        path.addAll(filesPathMap.tailMap("").values());

        for (String s : dirs.tailMap("").values())
        {
            addItem(s, R.drawable.folder);
        }
        for (String s : fileNames.tailMap("").values())
        {
            int icon = R.drawable.file;
            if (formatIcons != null)
            {
                // There is no break, so when several extensions match one name, the last one in
                // HashMap iteration order wins. That order is unspecified.
                for (String ext : formatIcons.keySet())
                {
                    if (s.toLowerCase().endsWith(ext.toLowerCase()))
                    {
                        icon = formatIcons.get(ext);
                    }
                }
            }
            addItem(s, icon);
        }
        int count = 0;
        for (String s : path)
        {
            // path and mList must stay index-aligned: row i's label and icon in mList, its target
            // in path. Navigation rows, then folders, then files are added to both in the same
            // order. onListItemClick relies on this to map a clicked position to a path.
            addItemPath(count, s);
            count++;
        }

        //This is the fetching process of the image.
        CustomThumbnailAdapter adapter = new CustomThumbnailAdapter(getActivity(),
                R.layout.filedirectory_row, mList);
        setListAdapter(adapter);
    }

    /**
     * When the fragment is added we need to get the listener.
     *
     * @param context   The get the listener from.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (getActivity() != null)
        {
            try
            {
                // The hosting activity becomes the listener. setDirectoryChooserListener can
                // replace it after attach, and onDetach clears it.
                mListener = (OnFragmentInteractionListener) getActivity();
            }
            catch (ClassCastException e)
            {
                //The hosting activity must implement the fragment's listener.
                throw new ClassCastException(getActivity().toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    /**
     * We define the Root and start-paths from the activity.
     *
     * @param savedInstanceState The saved state if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are required, since every getArguments call here and in getDirImpl
        // dereferences them.
        String rootPathArgument = getArguments().getString(ARG_ROOT_PATH);
        if (rootPathArgument != null)
        {
            rootPath = rootPathArgument;
        }
        // currentPath is only set when not already set, so this instance keeps any directory it
        // has already reached.
        if (currentPath == null)
        {
            String initialPath = getArguments().getString(ARG_START_PATH);
            if (initialPath != null)
            {
                // Creates the start directory and any missing parents. A failure is ignored, and
                // getDirImpl then falls back to the root.
                new File(initialPath).mkdirs();
                currentPath = initialPath;
            }
            else
            {
                currentPath = rootPath;
            }
        }
        showFoldersOnly = getArguments().getBoolean(ARG_SHOW_FOLDERS_ONLY);
        allowEdit = getArguments().getBoolean(ARG_ALLOW_EDIT);
        allowNavigate = getArguments().getBoolean(ARG_ALLOW_NAVIGATE);
        formatFilter = getArguments().getStringArray(ARG_FORMAT_FILTER);
        formatIcons = (HashMap<String, Integer>) getArguments().getSerializable(ARG_FORMAT_ICONS_FILTER);
    }

    /**
     * Get the fragment view and attach the controls.
     *
     * @param inflater           Inflates the view.
     * @param container          The container of the fragment.
     * @param savedInstanceState The fragment saved instance if any.
     * @return A view initialize for the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_filedirectory, container, false);
        myPath = view.findViewById(R.id.path);
        selectButton = view.findViewById(R.id.fdButtonSelect);
        selectButton.setEnabled(false);
        selectButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // selectedFile is non-null whenever this button is enabled. It starts disabled and
                // is only enabled right after selectedFile is assigned.
                mListener.onSelectFile(selectedFile.getAbsolutePath());
            }
        });
        // Both edit buttons are looked up even when hidden, because onListItemClick and the
        // dialogs always call setEnabled on them.
        deleteButton = view.findViewById(R.id.fdButtonDelete);
        if (allowEdit)
        {
            deleteButton.setEnabled(false);
            deleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (selectedFile != null)
                    {
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(R.string.file_delete_title)
                                .setMessage(getString(R.string.file_delete_message, selectedFile.getName()))
                                .setPositiveButton(R.string.dialog_yes,
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // The broadcast lets the media scanner drop its
                                                // entry for the deleted path. The list is then
                                                // reloaded, and the action buttons are disabled
                                                // because the row is gone.
                                                selectedFile.delete();
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(Uri.parse("file://" + selectedFile.getAbsolutePath()));
                                                getActivity().sendBroadcast(intent);
                                                getDir(currentPath);
                                                selectButton.setEnabled(false);
                                                deleteButton.setEnabled(false);
                                                renameButton.setEnabled(false);
                                            }
                                        })
                                .setNegativeButton(R.string.dialog_no, null)
                                .show();
                    }
                }
            });
        }
        else
        {
            deleteButton.setVisibility(View.GONE);
        }
        renameButton = view.findViewById(R.id.fdButtonRename);
        if (allowEdit)
        {
            renameButton.setEnabled(false);
            renameButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (selectedFile != null)
                    {
                        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                        final View alertView = getActivity().getLayoutInflater()
                                .inflate(R.layout.dialog_textinput, null);
                        alert.setView(alertView);
                        alert.setTitle(R.string.file_rename_title);

                        final EditText inputText = alertView.findViewById(R.id.inputDialogText);
                        //Clear the default text if any.
                        inputText.setText("");
                        // Starts the field with the current name so the user edits it rather than
                        // retyping it.
                        inputText.append(selectedFile.getName());

                        // Not cancelable, so the dialog closes only through OK or Cancel.
                        alert.setCancelable(false)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // A true result means the listener renamed the file. The
                                        // fragment then skips its own rename and broadcasts, and
                                        // only refreshes the list.
                                        boolean renamingByHandler =
                                                mListener.onFileRename(selectedFile,
                                                        inputText.getText().toString());
                                        if (!renamingByHandler)
                                        {
                                            // selectedFile still holds the old path, because File
                                            // is immutable. The first broadcast therefore covers
                                            // the removed path and the second the new one. The new
                                            // name is joined to the parent with "/", so the text
                                            // is taken as a name and not as a path.
                                            selectedFile.renameTo(new File(selectedFile.getParent()
                                                    + "/" + inputText.getText()));

                                            //Notify the media scanner about the old and the new path.
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            intent.setData(Uri.parse("file://" + selectedFile.getAbsolutePath()));
                                            getActivity().sendBroadcast(intent);
                                            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            intent.setData(Uri.parse("file://" + selectedFile.getParent()
                                                    + "/" + inputText.getText()));
                                            getActivity().sendBroadcast(intent);
                                        }
                                        getDir(currentPath);
                                        selectButton.setEnabled(false);
                                        deleteButton.setEnabled(false);
                                        renameButton.setEnabled(false);
                                    }
                                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });

                        AlertDialog alertDialog = alert.create();
                        alertDialog.show();
                    }
                }
            });
        }
        else
        {
            renameButton.setVisibility(View.GONE);
        }

        //Paint the list.
        getDir(currentPath);
        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        //If this is a directory let's open it.
        File f = new File(path.get(position));
        if (f.isDirectory())
        {
            // Opening a directory drops the file selection, so select, delete and rename are
            // disabled until a file is picked again. In folders-only mode the current directory
            // stays the selection.
            selectButton.setEnabled(showFoldersOnly);
            deleteButton.setEnabled(false);
            renameButton.setEnabled(false);
            if (f.canRead())
            {
                // Saves the clicked row under the directory being left. getDir reads it back
                // through parentPath when returning.
                lastPositions.put(currentPath, position);
                getDir(path.get(position));
            }
            else
            {
                new AlertDialog
                        .Builder(getActivity())
                        .setIcon(android.R.drawable.stat_sys_warning)
                        .setTitle("[" + f.getName() + "] "
                                + getText(R.string.cant_read_folder))
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                }).show();
            }
        }
        //If it is a file then select it and enable the action buttons.
        else
        {
            selectedFile = f;
            l.setItemChecked(position, true);
            selectButton.setEnabled(true);
            deleteButton.setEnabled(true);
            renameButton.setEnabled(true);
        }
    }

    /**
     * Get the directory chooser listener.
     *
     * @return The directory chooser listener.
     */
    @Nullable
    public OnFragmentInteractionListener getDirectoryChooserListener()
    {
        return mListener;
    }

    /**
     * Sets the directory chooser listener.
     * @param listener The directory chooser fragment listener.
     */
    public void setDirectoryChooserListener(@Nullable OnFragmentInteractionListener listener)
    {
        this.mListener = listener;
    }

    public class CustomThumbnailAdapter extends ArrayAdapter<HashMap<String, Object>>
    {
        /**
         * This is the list passed in at creation. getDirImpl builds a new list and a new adapter
         * for each directory, so this list is not changed later.
         */
        public ArrayList<HashMap<String, Object>> files;

        public CustomThumbnailAdapter(Context ctx, int txtViewResourceId, ArrayList<HashMap<String, Object>> files)
        {
            super(ctx, txtViewResourceId, files);
            this.files = files;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View viewRow = convertView;

            if (viewRow == null)
            {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                viewRow = inflater.inflate(R.layout.filedirectory_row, parent, false);
            }

            // Prepare the information text.
            TextView text = viewRow.findViewById(R.id.fdrowtext);
            text.setText((String) files.get(position).get(ITEM_KEY));

            // Prepare the icon.
            ImageView imageView = viewRow.findViewById(R.id.fdrowimage);
            String pic = null;
            // Every non-folder row gets two MediaStore lookups: first the audio entry by its file
            // path for the album id, then that album's art path. Storage rows have no audio entry
            // and keep their icon.
            if ((Integer)files.get(position).get(ITEM_IMAGE) != R.drawable.folder)
            {
                ContentResolver res = getActivity().getContentResolver();
                String[] mProjection = new String[] {MediaStore.Audio.Media.ALBUM_ID};
                String mSelectionClause = MediaStore.Audio.Media.DATA + "=?";
                String[] mSelectionArgs = {(String) files.get(position).get(ITEM_PATH)};
                Cursor cursor = res.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mProjection, mSelectionClause, mSelectionArgs, null);
                //Make sure we are not at the end of the list and that we can read any information.
                if (cursor != null && cursor.moveToFirst())
                {
                    long albumId = cursor.getLong(0);
                    //Try to get cover art.
                    String where = MediaStore.Audio.Albums._ID + "=" + albumId;
                    Cursor cur = res.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Albums._ID, MediaStore.Audio.AlbumColumns.ALBUM_ART}, where, null, null);

                    if (cur != null && cur.moveToFirst())
                    {
                        int column_index = cur.getColumnIndex(android.provider.MediaStore.Audio.AlbumColumns.ALBUM_ART);
                        pic = cur.getString(column_index);
                    }
                    if (cur != null)
                    {
                        cur.close();
                    }
                }
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
            if (pic != null)
            {
                // ALBUM_ART holds a file path, parsed here as a Uri.
                imageView.setImageURI(Uri.parse(pic));
            }
            else
            {
                imageView.setImageResource((Integer)files.get(position).get(ITEM_IMAGE));
            }

            return viewRow;
        }
    }
}
