/*
 * Reads every record from the hierarchical reader at construction and joins their texts into one
 * in-memory buffer. That buffer is then exposed as a progress-reporting stream.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.FluxoProgresso;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;
import br.gov.serpro.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.serpro.vepxml.nucleo.leitorescrituracao.LeitorArquivoHierarquico;
import br.gov.serpro.vepxml.persistencia.IPersistencia;
import br.gov.serpro.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The bookkeeping file as the reader gives its records: one line each, ending in CR LF.
 */
public class ProcessoLeituraEscrituracao extends FluxoProgresso {

	public ProcessoLeituraEscrituracao(LeitorArquivoHierarquico leitor, DescritorEscrituracao descritor, IPersistencia persistencia,
			boolean leituraNecessaria) throws ExcecaoAcessoPersistencia {
		super(ler(leitor));
	}

	public ProcessoLeituraEscrituracao(LeitorArquivoHierarquico leitor, DescritorEscrituracao descritor, IPersistencia persistencia,
			FabricaObjetosVep fabricaObjetos, boolean leituraNecessaria) throws ExcecaoAcessoPersistencia {
		super(ler(leitor));
	}

	/**
	 * The whole file is held in memory, first as one string and then as bytes, so memory use grows
	 * with the file's size.
	 */
	private static InputStream ler(LeitorArquivoHierarquico leitor) throws ExcecaoAcessoPersistencia {
		StringBuilder texto = new StringBuilder();
		try {
			for (Registro registro; (registro = leitor.lerRegistro()) != null;) {
				// Example: records A and B give the bytes of A, CR, LF, B, CR, LF. A reader with
				// no records gives an empty stream.
				texto.append(registro.getTexto()).append("\r\n");
			}
		} catch (ExcecaoLeituraEscrituracao e) {
			// Reading errors surface as persistence errors, the only checked type the constructors
			// declare.
			throw new ExcecaoAcessoPersistencia(e.getMessage(), e);
		}
		// ISO-8859-1 maps each character below 256 to one byte; any other character becomes a
		// question mark.
		return new ByteArrayInputStream(texto.toString().getBytes(StandardCharsets.ISO_8859_1));
	}
}
