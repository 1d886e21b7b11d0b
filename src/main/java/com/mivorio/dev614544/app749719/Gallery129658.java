/*
 * Shows a grid of photo thumbnails from bundled assets, opens a detail screen when one is tapped,
 * and offers a long-press menu to set that photo as wallpaper or share it. onCreate sizes square
 * thumbnails from the display and wires a RecyclerView to PhotoAdapter, whose view holders send
 * taps to onPhotoClick and build the context menu that onContextItemSelected reads back by group
 * id and item id. Setting a wallpaper first checks storage write permission, keeping the index in
 * selectedIndex so onRequestPermissionsResult can resume it. setWallpaper copies the asset into
 * the public Pictures folder, resolves a MediaStore URI and launches an attach-data chooser,
 * falling back to WallpaperManager. wallpaperSetPending is shared with a receiver that onCreate
 * registers and onDestroy unregisters, which shows a success toast when the system reports a
 * wallpaper change.
 */
package com.mivorio.dev614544.app749719;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery129658 extends MivorioActivity implements ItemClickListener {
	/**
	 * Starts at -1 and is filled from ThemeHelper in onCreate only while it still holds -1.
	 */
	int themeId = -1;
	private int lastIndex = -1;
	/**
	 * Set just before WallpaperManager.setStream and cleared on failure or by
	 * WallpaperChangeReceiver, so the success toast appears only for changes started by
	 * setWallpaper.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Keeps the tapped index across the asynchronous permission request so
	 * onRequestPermissionsResult knows which photo to use.
	 */
	private int selectedIndex;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Static because the static nested PhotoViewHolder reads these flags when it decides which
	 * menu entries to offer.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once, when the class loads, from the device check.
	 */
	private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();
	private static MivorioActivity.ParentNavigation parentNavigation = new MivorioActivity.ParentNavigation();

	/**
	 * Set to 2 before a permission request; onRequestPermissionsResult matches the literal 2, so
	 * both must change together.
	 */
	int permissionRequestCode;
	
	private Uri copyAssetToPictures(int position, boolean addToMediaStore) {
		String assetPath = getAssetPath(position);
		
		// getAssetPath returns the literal "" for an empty array entry, so this reference
		// comparison catches that case.
		if ("" != assetPath) {
			Uri assetPathUri = Uri.parse(assetPath);
			if (assetPathUri != null) {
				String fileName = assetPathUri.getLastPathSegment();
				// The extension keeps its leading dot, matching how uniqueFileUrl joins name and
				// extension.
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				
				if (addToMediaStore) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
					else {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				File destinationDirectory;
				// From FROYO on, the platform's public Pictures directory is used; older builds
				// build the same folder by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destinationDirectory = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES) + 
						File.separator + "Princess Wallpaper");
				}
				else {
					destinationDirectory = new File(android.os.Environment.getExternalStorageDirectory() + 
						File.separator + "Pictures" + File.separator + "Princess Wallpaper");
				}

				if (!destinationDirectory.exists()) {
					destinationDirectory.mkdirs();
				}
			
				String uniqueFileName = destinationDirectory.getAbsolutePath();
				if (uniqueFileName != null) {
					uniqueFileName = uniqueFileUrl(uniqueFileName, fileName, fileExtension);
				}
				
				Uri destinationAssetUri = null;
				File outputFile = null;
				
				if (uniqueFileName != null) {
					destinationAssetUri = Uri.parse(uniqueFileName);
					if (destinationAssetUri != null) {
						outputFile = new File(destinationAssetUri.getPath());
					}
				}
				
				if (outputFile != null) {
					try {
						// A failure here, including a missing destination folder, surfaces as
						// IOException and makes the method return null.
						copyStream(getResources().getAssets().openFd(assetPath), outputFile);
					
						// Make sure the file we just saved shows up in any media manager
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationAssetUri));
					}
					catch (IOException ex) {
						ex.printStackTrace(); 
						// A null result makes setWallpaper skip the MediaStore lookup and the
						// chooser.
						destinationAssetUri = null;
					}
				}
				
				return destinationAssetUri;
			}
		}
		
		return null;
	}
	
	private static String uniqueFileUrl(String dirPath, String baseFileName, String fileExtension) {
    	String fileName = baseFileName + fileExtension;
    	File file = new File(dirPath, fileName);
    	int count = 0;
    	
    	while (file.exists()) {
    		fileName = baseFileName + (++count) + fileExtension;
    		file = new File(dirPath, fileName);
    	}
    	
    	return "file://" + dirPath + File.separator + fileName;
    }
	
	/**
	 * Copies the asset through an 8 KB buffer and closes both streams in finally; an IOException
	 * is logged and rethrown so the caller can give up on the copy.
	 */
	private static void copyStream(AssetFileDescriptor assetFile, File destinationFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			byte[] buffer = new byte[8 * 1024];
			is = new BufferedInputStream(assetFile.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destinationFile));

			int length;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace(); 
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace(); 
				throw e;
			}	
		}
	}

	
    /**
     * Maps a list position to an entry of the photo_files array under the gallery asset folder. An
     * empty entry yields "", which every caller checks before going on. Positions must line up
     * with the photo_index_files array that PhotoAdapter uses for thumbnails.
     */
    private String getAssetPath(int position) {
    	Resources res = getResources();
    	String[] photoFiles = res.getStringArray(R.array.Gallery129658_photo_files);
    	String assetPath = "";
		if (!"".equals(photoFiles[position])) {
			assetPath = "Gallery129658/gallery_749719_614544_129658/" + photoFiles[position];
		}

		return assetPath;
    }

 	/**
 	 * On GINGERBREAD and later, or when WallpaperHelper reports support for the set-as intent, the
 	 * asset is copied, given a MediaStore URI and handed to an ACTION_ATTACH_DATA chooser. If no
 	 * app can take it, the system wallpaper picker or a direct WallpaperManager stream is used.
 	 * Older devices always stream the asset straight into WallpaperManager.
 	 */
 	private void setWallpaper(int position) {
 		if (wallpaperEnabled) {
 			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.supportsSetAsIntent()) {
 				// On recent OS versions, don't display the native 'set wallpaper' dialog box. Instead, display the OS UI for
 				// setting an image from a URI.
 				if (wallpaperEnabled) {
 					Uri assetLocation = null;
 					String assetPath = getAssetPath(position);
 					
 					if ("" != assetPath) {
 						// wallpaperEnabled is true inside this branch, so the copy is named
 						// wallpaper plus the asset's extension.
 						assetLocation = copyAssetToPictures(position, wallpaperEnabled);
 						if (assetLocation != null) {
 							File copiedFile = new File(assetLocation.getPath());
 							String path = copiedFile.getAbsolutePath();
 							assetLocation = null; // reset, in case the code below doesn't find it
 							
 							// Looks for an existing MediaStore row whose DATA column equals the
 							// copied file's path, so an already indexed image reuses its id.
 							Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
 									MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { path},
 									null);
 							if (cur != null && cur.moveToFirst()) {
 								int imageId = cur.getInt(cur
 										.getColumnIndex(MediaStore.MediaColumns._ID));
 								assetLocation = Uri.withAppendedPath(
 										MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
 							} else if (copiedFile.exists()) {
 								// Image hasn't been stored to the media store yet
 								ContentValues image = new ContentValues();
 					            image.put(MediaStore.Images.Media.DATA, path);
 					            // The scan broadcast sent by copyAssetToPictures may not have been
 					            // processed yet, so a row is inserted directly for the new file.
 					            assetLocation = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
 							}
 							if (cur != null) {
 								cur.close();
 							}
 							
 							if (assetLocation != null) {
 	    						// Bring up the OS image picker dialog.
 	    				        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
 	    				        intent.setDataAndType(assetLocation, "image/*");
 	    				        // The MIME type is also sent as a plain extra in addition to
 	    				        // setDataAndType.
 	    				        intent.putExtra("mimeType", "image/*");

 	    				        // Ensure the recipient app has both read and write permission to this image.
 	    				        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
 	    				        				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
 	    				        Intent chooser = Intent.createChooser(intent,
 	    							getString(R.string.set_as_chooser_title));
 	    				        
 	    				        // Start the chooser in a new task.
 	    				        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	    						
 	    				        getActivityTitleForAnalytics();
 	    						try {
 	    							startActivity(chooser);
 	    						}
 	    						catch (ActivityNotFoundException ex) {
 	    							// Device does not support image picking, so try setting via the OS wallpaper dialog.
 		    						if (WallpaperHelper.hasWallpaperPicker()) {
 		    							WallpaperHelper.openWallpaperPicker(this);
 		    						} else {
 										try {
 											if (assetPath != "") {
 												// Flagged before setStream so that the
 												// WALLPAPER_CHANGED broadcast, which can arrive
 												// right after, produces the success toast.
 												wallpaperSetPending = true;

 												InputStream ims = getResources().getAssets()
 														.open(assetPath);
 
 												WallpaperManager wpm = WallpaperManager
 														.getInstance(this);
 												try {
 													wpm.setStream(ims);
 												} finally {
 													ims.close();
 												}
 												
 												getActivityTitleForAnalytics();
 											}
 	    								}
 	    								catch (IOException ex2) {
 	    									// Cleared so a later unrelated wallpaper change does
 	    									// not show a success toast.
 	    									wallpaperSetPending = false;
 	    									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
 	    								}
 	    								catch (NullPointerException ex3) {
 	    									// Nothing more can be done here
 	    								}
 		    						}							
 	    						}
 							}
 						}
 					}
 				}
 			} else {
				// Set the wallpaper directly from the asset
				if (wallpaperEnabled) {
 					// Older path: the asset stream goes straight to WallpaperManager, with no copy
 					// and no chooser.
 					String assetPath = getAssetPath(position);
					if ("" != assetPath) {
						try {
							wallpaperSetPending = true;

							InputStream ims = getResources().getAssets()
									.open(assetPath);

							WallpaperManager wpm = WallpaperManager
									.getInstance(this);
							try {
								wpm.setStream(ims);
							} finally {
								ims.close();
							}
							
							getActivityTitleForAnalytics();
						}
						catch (IOException ex) {
							wallpaperSetPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
 					}
 				}
 			}
 		}
 	}

	/**
	 * Reacts to ACTION_WALLPAPER_CHANGED: shows one success toast for each pending request, then
	 * clears the flag.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				// Inform the user of success
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	
    /**
     * The detail activity is looked up by class name; CLEAR_TOP brings an existing instance
     * forward, and the tapped index travels in the "index_position" extra.
     */
    @Override
	public void onPhotoClick(int index)
	{
        // We pass onto content view, at the specified index
	    try {
	    	// The detail view class may not exist, so it is looked up by name.
	    	String intentActivity = "com.mivorio.dev614544.app749719.Gallery129658_Content"; 
		    Class detailClass = Class.forName(intentActivity); 
			Intent intent = new Intent(this, detailClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("index_position", index);

			ActivityNavigator.navigate(this, intent);
		}
		catch (ClassNotFoundException ex) {
			// We don't need to do anything in this case
	    }
    }

    @Override
    protected boolean isParentReachable() {
    	// Parent reachability is delegated to the shared ParentNavigation with the "material" key.
    	return parentNavigation.isParentReachable(this, "material");
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
    @Override
    protected boolean isDetailActivity() {
    	return false;
    }
	
	@Override
    protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Gallery129658_activity_title);
    }

	@Override
    protected String getActivityTypeForAnalytics() {
    	return "Photo Index";
    }
    
	@Override
	public String[] getParentClassNamesArray() {
		Resources res = getResources();
		String[] parentClassNames = res.getStringArray(R.array.activity_000_classes);
	
		return parentClassNames;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered first so that it stays paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

	    if (themeId == -1)
	    	themeId = ThemeHelper.getThemeId(this);
	    setToolbarTitle(R.string.Gallery129658_activity_title);
	    
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) 
		{       
	        // The grid is sized from the raw display width and height.
	        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		    int displayWidth = display.getWidth();
		    int displayHeight = display.getHeight();

		    // Calculate the thumbnail size to use for the current display size
		    int adjustedLength = Math.min(displayWidth / 3, displayHeight / 3);
		    
	        // Set to the best width for the items
		    columnCount = displayWidth / adjustedLength;
	        // Rounds the column count up when the width does not divide evenly. Example: 1000x1920
	        // gives min(333, 640) = 333, 1000/333 = 3, but 1000/333.0 is about 3.003, so 4
	        // columns.
	        if (columnCount < ((double) displayWidth) / adjustedLength) columnCount++;
	        // Spreads the width evenly over the columns: 1000/4 = 250 px per thumbnail; on
	        // 1080x1920 this is 3 columns of 360.
	        adjustedLength = displayWidth / columnCount;
	        
	        // use this setting to improve performance if you know that changes
	        // in content do not change the layout size of the RecyclerView
	        recyclerView.setHasFixedSize(true);
	
	        // choose the layout manager for the layout type
	        switch (layoutType)
			{
			// layoutType is initialized to 1, so the grid case is the one used unless the field is
			// changed; any other value falls back to a list.
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new ColumnGridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
	        recyclerView.setLayoutManager(layoutManager);
	
	        // specify the custom adapter
	        adapter = new PhotoAdapter(this, adjustedLength, this);        
		    // The final square edge length is kept for the activity as well as passed to the
		    // adapter.
		    itemSize = adjustedLength;
	        
	        if (layoutType == 1) // grid
	        {
	        	// Spacing between cells is only added for the grid layout.
	        	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}

	        recyclerView.setAdapter(adapter);
		}

        // Load an ad into the banner view.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The banner goes into the content layout slot.
        AdBannerLoader.loadBanner(this, adLayout, AdSettings.BannerPosition.CONTENT);
    }
    
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();

    	// Load or reload an ad into the banner view.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
   		// Called when ads load late; loads the banner again into the same slot.
   		AdBannerLoader.loadBanner(this, adLayout, AdSettings.BannerPosition.CONTENT);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Must match the registerReceiver in onCreate, or the receiver leaks.
    	unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStop() {
    	super.onStop();
	}

	@Override
	protected void onStart() {
    	super.onStart();
	}
    
    @Override
	protected void onResume() {
    	super.onResume();

    }
    
	@Override
	protected void onPause() {
    	super.onPause();

    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// picks the action: 1 wallpaper, 3 share. RecyclerView's NO_POSITION is -1, which falls
		// through to the superclass.
		int index = item.getItemId();
    
    	if (index != -1) {
	    	switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// Code 2 is the value onRequestPermissionsResult checks for.
						permissionRequestCode = 2;
						selectedIndex = index;

						boolean permissionsOk = true;
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							permissionsOk = false;

							// When Android advises a rationale, a dialog explains it first; only
							// the positive button goes on to request the permission, and cancel
							// drops the action.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery129658.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
												break;
										}
									}
								};

								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(message).setPositiveButton(android.R.string.ok,
										dialogClickListener).setNegativeButton(android.R.string.cancel,
										dialogClickListener).create().show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
						}
						
						// Without permission the wallpaper is not set here; it is set later from
						// onRequestPermissionsResult using selectedIndex.
						if (permissionsOk) {
							setWallpaper(index);
						}
					}
					break;
				case 2:
					// No menu entry is created with group 2, so this case does nothing.
					break;
		        case 3:
					if (shareEnabled) {
						Intent shareIntent = null;
						if (shareEnabled) {
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
						    // The MIME type is declared as JPEG whatever the asset's real
						    // extension is.
						    sendIntent.setType("image/jpeg");

							String assetPath = getAssetPath(index);
						    if (assetPath != "") {
								// Shares through a content URI of the app's FileAssetProvider with
								// the asset path appended, so no copy to storage is needed.
								sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev614544.app749719.provider.FileAssetProvider/" + assetPath));
	
								shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
					    }
						
						if (shareIntent != null) {
							startActivity(shareIntent);
							return true;
						}
						
					}
			        break;
		        default:
		        	return super.onContextItemSelected(item);
	    	}
	    	// A recognised group consumes the event even when its action was disabled or skipped.
	    	return true;
    	}

    	return super.onContextItemSelected(item);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
		// Only the first result is read because exactly one permission is requested with this
		// code.
		if (requestCode == 2) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(selectedIndex);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}



	/**
	 * Static, so it holds no reference to the activity; it gets the thumbnail size and click
	 * callback through its constructor.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
       private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		/**
		 * Thumbnails come from photo_index_files, while wallpaper and share use photo_files; both
		 * arrays are read at the same index.
		 */
		int photoFilesArrayId = R.array.Gallery129658_photo_index_files;
        Resources resources;
        String[] photoFiles;
		private ItemClickListener clickListener;
		private int itemSize;
		
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
						implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;
			
			public PhotoViewHolder(View view, int size, ItemClickListener callback) {
				super(view);
				
				clickListener = callback;
				
				view.setOnClickListener(this);			
				// A long-press menu is only attached when at least one action is enabled.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square size x size thumbnail so cells match the computed grid
					// width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
            }

			@Override
	        public void onClick(View view) {
            	if (clickListener != null) {
            		// The current adapter position is passed on, so the index stays right after
            		// items move.
            		int itemIndex = getAdapterPosition();
        			clickListener.onPhotoClick(itemIndex);
            	}
	        }

	        @Override
	        public void onCreateContextMenu(ContextMenu menu, View v, 
	                                    ContextMenu.ContextMenuInfo menuInfo) 
	        {
            	int itemIndex = getAdapterPosition();
	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            
	            if (wallpaperEnabled) {
	            	// The group id picks the action and the item id carries the position;
	            	// onContextItemSelected decodes both.
	            	menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
	            }
	            
		        if (shareEnabled) { 
		        	menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
		        }	            
	        }
		}
        
        
        public PhotoAdapter(Context context, int size, ItemClickListener callback)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

    		resources = context.getResources();
    		photoFiles = resources.getStringArray(photoFilesArrayId);
    		
    		itemSize = size;
    		clickListener = callback;
        }
        
        @Override
        public final int getItemCount()
        {
            // One cell per entry in the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            
            return new PhotoViewHolder(view, itemSize, clickListener);
		}

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        { 
			PhotoViewHolder photoHolder = (PhotoViewHolder)holder;

			if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
			    // Must use the same asset folder as getAssetPath so the thumbnail and the full
			    // photo match.
			    String imagePath = "Gallery129658/gallery_749719_614544_129658/" + photoFiles[position];

				ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoHolder.thumbnail, imagePath);

		        // Here we tag the image view while we are getting the path
				photoHolder.thumbnail.setTag(imagePath);
		        
		        // loadImage returns a drawable when the image is already cached; when it returns
		        // null the view keeps its tag and is left to imageLoadCallback.
		        BitmapDrawable cachedImage = imageCache.loadImage(imagePath, imageLoadCallback);

		        // The image is already available, so show it and clear the tag
		        if (cachedImage != null) {
					photoHolder.thumbnail.setImageDrawable(cachedImage);
					photoHolder.thumbnail.setTag(null);
				}
		    }
        }
    }

    /**
     * Set in onCreate only when the layout has a recycler view.
     */
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Square edge length in pixels, computed in onCreate.
	 */
	private int itemSize = 0;
	/**
	 * Number of grid columns, rounded up in onCreate so cells never exceed a third of the shorter
	 * display side.
	 */
	private int columnCount = 0;
	/**
	 * 0 picks a linear list, 1 a grid with spacing; other values fall back to a list.
	 */
	private int layoutType = 1;

   
}
