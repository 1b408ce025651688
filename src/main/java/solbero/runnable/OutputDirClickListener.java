package solbero.runnable;

import java.awt.Desktop;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

/**
 * Opens outputDir when a click lands on the link text that DetectorRunner appends.
 */
class OutputDirClickListener extends MouseAdapter {
	final DetectorRunner owner;

	OutputDirClickListener(DetectorRunner owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		// Translate a point in the JTextArea to the corresponding model
		// position (i.e. offset from the beginning of the document).
		int pos = owner.outputArea.viewToModel(new Point(x, y));
		
		String allTexts = owner.outputArea.getText();
		String toFind = "Click Me to Open Output Directory";
		// Only the first occurrence is matched. Example: start 100 gives end 133, and positions
		// 100 to 133 inclusive open the directory. Without the text, no click opens it.
		int start = allTexts.indexOf(toFind, 0);
		int end = start + toFind.length();
		
		if (start >= 0 && pos >= start && pos <= end){
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(owner.outputDir);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
