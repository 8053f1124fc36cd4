package info.androidx.petlogf.util;

// Only declared as a field type in DialogBunruiEdit; nothing creates or calls it.
public class ColorPickerDialog {
}
