/*
 * Builds a scene2d actor tree from a CocoStudio UI JSON export. The constructor reads only the
 * widgetTree part of the file, and createGroup then walks that tree depth-first. Each widget goes
 * to the parser registered under its classname, which builds the actor and sizes it. parseWidget
 * then adds the widget's name, visibility, position and children. Parsers call back into
 * findDrawable for their images. Every actor built is also kept in a flat list in build order, and
 * findActor and findActorsContain search only that list, so they find nothing before createGroup
 * runs.
 */
package org.fenraro.libgdx.cocostudio.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;

import org.fenraro.libgdx.cocostudio.ui.model.CCOption;
import org.fenraro.libgdx.cocostudio.ui.model.CCWidget;
import org.fenraro.libgdx.cocostudio.ui.parser.GroupParser;
import org.fenraro.libgdx.cocostudio.ui.parser.widget.CCButton;
import org.fenraro.libgdx.cocostudio.ui.parser.widget.CCImageView;
import org.fenraro.libgdx.cocostudio.ui.parser.widget.CCPanel;
import org.fenraro.libgdx.cocostudio.ui.parser.widget.CCSlider;

/** Builds a libGDX Group from a CocoStudio UI JSON export, each actor named after its widget. */
public class CocoStudioUIEditor {
	private FileHandle dir;
	private TextureAtlas atlas;
	private CCWidget widgetTree;
	/**
	 * Parsers are keyed by their getClassName. A widget whose classname has no entry here makes
	 * parseWidget throw a NullPointerException.
	 */
	private ObjectMap<String, GroupParser> parsers = new ObjectMap<String, GroupParser>();
	/**
	 * Holds the actors in pre-order, each parent before its children. The list is never cleared,
	 * so a second createGroup appends a second set.
	 */
	private Array<Actor> actors = new Array<Actor>();

	/**
	 * @param atlas where findDrawable looks image paths up as region names; with null the images
	 *            are read from the files beside the layout.
	 */
	public CocoStudioUIEditor(FileHandle jsonFile, TextureAtlas atlas) {
		dir = jsonFile.parent();
		this.atlas = atlas;
		Json json = new Json();
		// Fields of the export that CCWidget or CCOption do not declare are skipped instead of
		// failing the read.
		json.setIgnoreUnknownFields(true);
		widgetTree = json.readValue("widgetTree", CCWidget.class, new JsonReader().parse(jsonFile));
		for (GroupParser parser : new GroupParser[] { new CCPanel(), new CCImageView(), new CCButton(),
				new CCSlider() })
			parsers.put(parser.getClassName(), parser);
	}

	public Group createGroup() {
		return (Group) parseWidget(widgetTree);
	}

	private Actor parseWidget(CCWidget widget) {
		CCOption c = widget.getOptions();
		Actor actor = parsers.get(widget.getClassname()).parse(this, widget, c);
		actor.setName(c.getName());
		actor.setVisible(c.isVisible());
		// x and y place the widget's anchor point, the actor's origin, in its parent.
		actor.setPosition(c.getX() - actor.getOriginX(), c.getY() - actor.getOriginY());
		actors.add(actor);
		// Children are parsed after the parent is set up and added in export order, so later
		// siblings draw on top. The parent actor must be a Group here.
		for (CCWidget child : widget.getChildren())
			((Group) actor).addActor(parseWidget(child));
		return actor;
	}

	/**
	 * With an atlas, the path is used as a region name. Without one, each call loads a new Texture
	 * from the file at that path beside the layout.
	 */
	public Drawable findDrawable(CCOption option, String path) {
		if (atlas != null)
			return new TextureRegionDrawable(atlas.findRegion(path));
		return new TextureRegionDrawable(new TextureRegion(new Texture(dir.child(path))));
	}

	/**
	 * Returns the first exact name match in build order, or null. For example, "B" finds nothing
	 * even though "B_2" exists.
	 */
	public Actor findActor(String name) {
		for (Actor actor : actors)
			if (name.equals(actor.getName()))
				return actor;
		return null;
	}

	/**
	 * Matches by substring, containers included, in build order. The result is empty when nothing
	 * matches.
	 */
	public Array<Actor> findActorsContain(String name) {
		Array<Actor> found = new Array<Actor>();
		for (Actor actor : actors)
			if (actor.getName().contains(name))
				found.add(actor);
		return found;
	}
}
